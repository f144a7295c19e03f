/*
 * Ends the JVM with exit code 0 or 1, taken either from the singleton's full-install flag or from
 * a flag the caller passes; neither method returns normally.
 */
package io.bellavia.license.business.common;

import io.bellavia.license.application.app.QKISingleton;

/**
 * The application return status codes are limited to Success (0) / Failure (1).
 */
public abstract class SystemExitControlBO {

    public static void terminateJVM() {
        QKISingleton qki = QKISingleton.getInstance();
        int returnCode = qki.isProductFullyInstalledSuccess() ? 0 : 1;
        System.exit(returnCode);
    }

    public static void terminateJVM(boolean success) {
        int returnCode = success ? 0 : 1;
        System.exit(returnCode);
    }

}
