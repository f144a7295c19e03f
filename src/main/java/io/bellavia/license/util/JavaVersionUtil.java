package io.bellavia.license.util;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;

/**
 * Used to determine the major version of the running Java Runtime.
 */
public abstract class JavaVersionUtil {

    /**
     * Java 8.
     */
    public static final int JAVA_8 = 8;

    /**
     * The detected major version.
     */
    private static final int VERSION;

    /**
     * Logger for logging information coming from this utility.
     */
    private static final Logger log = LogManager.getLogger(JavaVersionUtil.class);

    // Determine the version when the class is loaded
    static {

        //Get the Java Version.
        final String version = System.getProperty("java.version");

        //Split the version by the period (.), we should expect a naming convention such as 1.8.x
        String temp[] = version.split("\\.");

        //Locate the partial that contains the major version (might look different between versions and revisions).
        final String major = temp[(version.startsWith("1.") ? 1 : 0)];

        //Now parse the major compatibility version.
        VERSION = Integer.parseInt(major.replaceAll("\\D.*", ""));

        //Debug
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            // Example: "1.8.0_292" splits to [1, 8, 0_292] and stores 8; "11.0.2" stores 11. A
            // version like "17-ea" has no dot; the suffix from its first non-digit is dropped, so
            // it stores 17.
            log.info("Detected Java Version: " + version + "-->" + "Storing as: " + VERSION);
        }

    }


    /**
     * Get the system's Java Version.
     *
     * @return
     */
    public static int getJavaVersion() {

        //Return the processed version.
        return VERSION;

    }

    /**
     * Returns true when the running major version is at most the given one, e.g. running 8 with
     * argument 11 gives true.
     */
    public static boolean isCompatibleWith(final int majorVersion) {

        //Declare a flag.
        boolean rval = false;

        //Get the current machine's version.
        int currentVersion = getJavaVersion();

        //Check if the current version is less than or equal to the given version
        rval = (currentVersion <= majorVersion);

        //Return.
        return rval;

    }

    /**
     * Exact match only; Java 11 returns false here.
     */
    public static boolean isJava8() {

        //Compare.
        return VERSION == JavaVersionUtil.JAVA_8;

    }


}
