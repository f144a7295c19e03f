package com.calneno.common.util;

public abstract class Base64 {    

    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();	
    
    /**
	 * A simple Base64 encoder which builds the Base64 4-byte block from
	 * every 3 bytes of unencoded data. If there are not 3 bytes available
	 * the algorithm pads the bytes with zeros. The encoding is reversed by
	 * decode, which decodes the Base64 4-byte block, back
	 * into its 3-byte components, and then reconstructs the characters. This
	 * class supports padding with '=' as defined in RFC 1521. The algorithm
	 * does not insert whitespace as defined by RFC 1521.
	 *
	 */
	public static final String encode(String plain){
		// Uses the platform default charset, so the output depends on the JVM's settings.
		return encode(plain.getBytes());
	} // end method encode
	
	
	/**
	 * A simple Base64 encoder which builds the Base64 4-byte block from
	 * every 3 bytes of unencoded data. If there are not 3 bytes available
	 * the algorithm pads the bytes with zeros. The encoding is reversed by
	 * decode, which decodes the Base64 4-byte block, back
	 * into its 3-byte components, and then reconstructs the characters. This
	 * class supports padding with '=' as defined in RFC 1521. The algorithm
	 * does not insert whitespace as defined by RFC 1521.
	 *
	 */
	public static final byte[] encodeAsByteArray(byte[] newData){
		// Two zero bytes are appended so the loop can read j+1 and j+2 past the real data without
		// going out of bounds.
		if(newData == null) return null ;

        // create a new array to put the unencoded items into,
        // with two extra zero bytes as padding.
        byte[] unencoded = new byte[newData.length +2] ;

        // copy the old data into the new array
        System.arraycopy(newData,0,unencoded,0,newData.length) ;

        // create the encoded byte array
        byte[] encoded = new byte[unencoded.length/3*4] ;

        // process all the 3 byte items
        int j = 0 ;
        int k = 0 ;
        // Each pass maps 3 input bytes to 4 six-bit values; the final partial group reads the zero
        // padding.
        while(j < newData.length) {
            // take the first 6 bits and encode them

			encoded[k] = (byte)((unencoded[j] >>> 2) & 0x3f);

            // take the next 6 bits and putting them into this octet with the first 2
            encoded[k+1] = (byte)(((unencoded[j] << 4) & 0x3f) | ((unencoded[j+1] >>> 4) & 0x0f));
            // take the next 6 bits and add them to this octet with the prior 4
            encoded[k+2] = (byte)(((unencoded[j+1] << 2) & 0x3f) | ((unencoded[j+2] >>> 6) & 0x03));

			// take the last 6 bits and store them to this octet
            encoded[k+3] = (byte)((unencoded[j+2]) & 0x3f);

         j += 3 ;
         k += 4 ;
        }

		// convert the bytes to the charset

		for(int l = 0; l < encoded.length;l++){
			// Maps 0-25 to A-Z, 26-51 to a-z, 52-61 to 0-9, 62 to '+' and 63 to '/'.
			if(encoded[l] < 26) encoded[l] = (byte)(encoded[l] + 65);
			else if (encoded[l] < 52) encoded[l] = (byte)(encoded[l] + 97 - 26);
			else if (encoded[l] < 62) encoded[l] = (byte)(encoded[l] + 48 - 52);
			else if (encoded[l] < 63) encoded[l] = 43;
			else encoded[l] = 47;
		} // end for

		// encode the pad bytes.
		for(int l = encoded.length-1;l > newData.length*4/3;l--) encoded[l]=61;

		// Output length is (n+2)/3*4, e.g. 4 bytes give 8 characters, of which the last 2 are '='.
		return encoded;

	} // end method encode
	
	
	/**
	 * A simple Base64 encoder which builds the Base64 4-byte block from
	 * every 3 bytes of unencoded data. If there are not 3 bytes available
	 * the algorithm pads the bytes with zeros. The encoding is reversed by
	 * decode, which decodes the Base64 4-byte block, back
	 * into its 3-byte components, and then reconstructs the characters. This
	 * class supports padding with '=' as defined in RFC 1521. The algorithm
	 * does not insert whitespace as defined by RFC 1521.
	 *
	 */
	public static final String encode(byte[] newData){
		return new String(encodeAsByteArray(newData));
	} // end method encode
	
	/**
	 * Decodes a Base64 string and returns the result as a String.
	 */
	public static final String decode2Str(String base64Src) {
		if(base64Src == null) return null ;
		return new String(decode(base64Src)) ;
	}

	/**
	 * A simple Base64 decoder which strips out the '=' signs added
	 * during the padding process in the encoding. Creates a byte array
	 * which is 3/4 of the number of unencoded items and goes through the
	 * encoded bytes 4-bytes at a time, stripping out the 2 high bits of
	 * each byte and storing the 3 2-bit blocks in a new byte array. The
	 * original data is not returned, instead a byte array consisting of
	 * computable data is returned.<br>
	 * To get the data back, the byte array must be converted into a
	 * string.<br>
	 * @see #decode2Str(String) decode2Str
	 * <p>
	 * @param      encoded        byte array to be decoded.
	 * @return      byte   array decoded in the same order.
	 */
	public static final byte[] decode(String encoded){
		if(encoded == null) return null ;
		// A '=' is appended, so input without padding still has the trailing character the byte
		// decoder strips.
		return decode((encoded + "=").getBytes()) ;
	}
	
	/**
	 * The array is converted in place, so the caller's bytes are overwritten.
	 */
	public static final byte[] decode(byte[] encoded){

		// check for padded characters.  We ignore the characters because the
        //  last byte will be omitted by the following algorithm.

        // we need to get the number of characters we will encode.
        int num = encoded.length ;
        while (num > 0 && encoded[num-1] == 61) num-- ;
        // make the decoded array the correct size: each character holds 6 bits, so num characters
        // give num*3/4 whole bytes, padded or not
        byte[] decoded = new byte[num * 3 / 4] ;

        // convert from ascii to base64 characters
        for(int j = 0;j < encoded.length;j++) {
           // Padding becomes 0 so the shifts below add no bits from it.
           if (encoded[j] == 61) encoded[j] = 0 ;
           else if (encoded[j] == 47) encoded[j] = 63 ;
           else if (encoded[j] == 43) encoded[j] = 62 ;
           else if ((encoded[j] <= 57) && (encoded[j] >= 48)) encoded[j] = (byte)(encoded[j] + 4) ;
           else if ((encoded[j] <= 122) && (encoded[j] >= 97)) encoded[j] = (byte)(encoded[j] - 71) ;
           else if ((encoded[j] <= 90) && (encoded[j] >= 65)) encoded[j] = (byte)(encoded[j] - 65) ;
        } // end for

        // retore the byte stream
        int i  = 0 ;
        int l ;
        // Full 3-byte groups are written while at least 3 output slots remain; the one or two
        // bytes left over are handled after the loop.
        for(l = 0;l < decoded.length-2;l+=3) {
           decoded[l] = (byte)(((encoded[i] << 2) & 255) | ((encoded[i+1] >>> 4) & 3)) ;
           decoded[l+1] = (byte)(((encoded[i+1] << 4) & 255) | ((encoded[i+2] >>> 2) & 15)) ;
           // Size example: "QQ==" plus the added '=' gives 5 bytes and num 2, so the array holds
           // 2*3/4 = 1 byte.
           decoded[l+2] = (byte)((encoded[i+2] << 6) & 255 | ((encoded[i+3]) & 63)) ;
           i+=4 ;
        }

        // account for the padded characters
		if (l < decoded.length) decoded[l] = (byte)(((encoded[i] << 2) & 255) | ((encoded[i+1] >>> 4) & 3)) ;
        l++ ;
		if (l < decoded.length) decoded[l] = (byte)(((encoded[i+1] << 4) & 255) | ((encoded[i+2] >>> 2) & 15)) ;
        return decoded ;

	} // end method decode
    
    /**
     * Two uppercase hex digits per byte, high nibble first, e.g. 0x1F gives "1F".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    } // end method bytesToHex
    
    public static void main(String[] args) {
        System.out.println(encode("ExampleOrg" + "@SECRET_PLACEHOLDER@"));

        System.out.println(decode2Str("U0dBMTIzIUAj"));
    }
}
