/*
 * Fills a new array of nonceSize bytes from a fresh SecureRandom; zero yields an empty array,
 * negative throws.
 */
package com.calneno.common.util;

import java.security.SecureRandom;

public abstract class NONCEUtil
{
	
	public static byte[] generateNonce(int nonceSize) throws Exception
	{
		
		SecureRandom secureRandom        	= new SecureRandom();

	    byte[] nonce           				= new byte[nonceSize];
	    
	    secureRandom.nextBytes(nonce);
	    
	    return nonce;
	    
	}
	
}
