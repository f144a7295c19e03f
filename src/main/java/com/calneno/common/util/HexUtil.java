package com.calneno.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Text to upper-case hex of its UTF-8 bytes and back; fromHex(toHex(s)) gives s.
 */
public abstract class HexUtil {

	public static String toHex(String text) {
		return Base64.bytesToHex(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String fromHex(String hex) {
		// Two hex digits make one byte. An odd trailing digit is dropped.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// A pair that is not hex throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
