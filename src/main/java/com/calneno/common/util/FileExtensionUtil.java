package com.calneno.common.util;

/**
 * The text after the last dot of a file name, without the dot; "" when there is none.
 */
public abstract class FileExtensionUtil {

	public static String getFileExtension(String fileName) {
		// Only the last path part counts, so "a.b/c" gives "".
		String name = new java.io.File(fileName).getName();
		int dot = name.lastIndexOf('.');
		// ".bashrc" gives "bashrc", and "a." gives "".
		return (dot < 0) ? "" : name.substring(dot + 1);
	}
}
