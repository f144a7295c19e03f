package io.bellavia.license.business.common;

import com.calneno.common.logging.LogManager;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;

public abstract class LogEnv {

    /**
     * Any value of LD_LOG, even an empty one, selects FILE logging and turns on all five debug
     * flags. Code that read those flags before this call does not see the change.
     */
    public static LogManager.Mode init() {
        LogManager.Mode loggingMode = LogManager.Mode.CONSOLE; // default to console - if 'env' var is not set, then CONSOLE is used

        String myEnv = System.getenv("LD_LOG");
        if (myEnv != null) {
            // Detailed Logging to FILE
            loggingMode = LogManager.Mode.FILE;

            QKIIceInstallerConstants._DEBUG_UI = true;
            QKIIceInstallerConstants._DEBUG_ACTION_MVC = true;
            QKIIceInstallerConstants._DEBUG_EVENT_LISTENERS = true;
            QKIIceInstallerConstants._DEBUG_THREADS = true;
            QKIIceInstallerConstants._DEBUG_NETWORK = true;
        }

        return loggingMode;
    }

}
