/*
 * Keys for System.getProperty lookups, the macOS osascript executable with its argument flag, and
 * the install, shared-data and application directories with the file names placed in them.
 */
package io.bellavia.license.constants.files;

public abstract class FileConstants
{
	//
	// Java System Directory Info
	//
	public static final String _JAVA_TEMP_DIR_KEY = "java.io.tmpdir";
	/**
	 * Standard Java system property names, passed to System.getProperty rather than used as paths
	 * themselves.
	 */
	public static final String _JAVA_JRE_HOME_DIR_KEY = "java.home";
	public static final String _JAVA_USER_HOME_DIR_KEY = "user.home";
	public static final String _JAVA_USER_NAME = "user.name";

	public static final String _JAVA_OS_VERSION = "os.version";
	public static final String _JAVA_OS_NAME = "os.name";

	//
	// BellaVia Ice-IT Constants
	//

	// OS X Constants
	public static final String _MAC_OS_OSASCRIPT = "/usr/bin/osascript";
	/**
	 * osascript's flag for passing a script line directly on the command line.
	 */
	public static final String _MAC_OS_COMMAND = "-e";

	// Mac OS X Library paths
	public static final String _ICE_IT_INSTALL_DIRECTORY = "/Library/Application Support/ICE_IT";
	/**
	 * Absolute macOS paths, not relative to user.home.
	 */
	public static final String _ICE_IT_DATA_DIRECTORY = "/Users/Shared/ICE_IT";
	public static final String _ICE_IT_APP_DIRECTORY = "/Applications";

	public static final String _ICE_IT_JAR_FILE = "IceIT.jar";
	/**
	 * The version is part of the file name, so this string must match the bundled jar exactly.
	 */
	public static final String _ICE_IT_CCJ_JAR_FILE = "ccj-3.0.1.jar";
	public static final String _ICE_IT_APP_FILE = "IceIT.app";
	public static final String _ICE_IT_FW_APP_FILE = "IceIT_FW.app";
	public static final String _ICE_IT_UPDATER_APP_FILE = "IceIT_Updater.app";
	public static final String _CLEAR_LICENSE_FILE = "CLEAR.LIC";
	public static final String _END_USER_LICENSE_AGREEMENT_PDF = "eula.pdf";
}
