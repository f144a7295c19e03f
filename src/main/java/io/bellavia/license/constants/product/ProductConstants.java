/*
 * Holds two fixed string identifiers, a long product ID and a short distributor ID, as
 * compile-time constants.
 */
package io.bellavia.license.constants.product;

public abstract class ProductConstants {
	public static final String _PRODUCT_ID = "3642384638797638796B35753749756F5944756B39584577454C726E7936485A46484A3764796333485768487644713052776743517648783939424C52526D7454384C614875365A6453413144454E536B6D445135413D3D";    	
    public static final String _DISTRIBUTOR_ID = "QKI-CLR";
}
