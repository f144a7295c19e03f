/*
 * Two static digest helpers. getMD5Checksum streams a file through Guava's SHA-512 and returns
 * lowercase hex, placing timer marks 1 and 2 around the hash. getMD5Checksum64 takes the 16-byte
 * MD5 digest of a byte array and returns Base64.encode of it, or null for null input.
 */
package com.calneno.common.util;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.security.MessageDigest;

public abstract class MD5Util
{
	
	// Returns the file's SHA-512 hash as a hex string
	public static String getMD5Checksum(File file) throws Exception 
	{
		
		TimeMarkerNano nanoTimer	= new TimeMarkerNano();
		
		nanoTimer.setTimeMark(1);
			
		HashCode messageDigest		= Files.hash(file, Hashing.sha512());

		nanoTimer.setTimeMark(2);
		
		return messageDigest.toString();
		
	}

	//----------------------------------------------------------------------------
	
	public static String getMD5Checksum64(byte [] bytes) throws Exception

	{
		String md5 = null;

		
		if (bytes != null)

		{
			MessageDigest algorithm	= MessageDigest.getInstance("MD5");
			
													algorithm.update(bytes);
			
			byte [] digest			= algorithm.digest();

			
			md5 					= Base64.encode(digest);
		}

		return md5;
		
	}

	
}
