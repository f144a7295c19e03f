package com.calneno.common.util;

/**
 * The operating system this JVM runs on, and how to hand a command line to its shell.
 */
public abstract class OS {

	/**
	 * Read once, when the class loads, and lower-cased so the checks ignore case.
	 */
	private static final String _OS_NAME = System.getProperty("os.name").toLowerCase();

	public static boolean isMacOS() {
		return _OS_NAME.contains("mac");
	}

	public static boolean isWindowsOS() {
		return _OS_NAME.contains("win");
	}

	public static String[] toShellCommand(String command) {
		return toShellCommand(command, false);
	}

	/**
	 * A login shell also reads the user's profile, so programs on the user's PATH are found.
	 */
	public static String[] toShellCommand(String command, boolean loginShell) {
		if (isWindowsOS()) {
			// /c runs the command and then exits the shell.
			return new String[] { "cmd.exe", "/c", command };
		}
		// Without a login shell, only the PATH this JVM inherited is searched.
		return loginShell ? new String[] { "/bin/bash", "-l", "-c", command } : new String[] { "/bin/sh", "-c", command };
	}
}
