/*
 * Reports whether any trace of an IceIT installation is present: the two application files in the
 * app directory, the data directory, or the JAR in the install directory.
 */
package io.bellavia.license.business.common;

import io.bellavia.license.constants.files.FileConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class InstallCheckBO {

    public static boolean isIceITAlreadyInstalled() {
        boolean anyExists = false;

        Path appFolder = Paths.get(FileConstants._ICE_IT_APP_DIRECTORY);
        Path iceITApp = appFolder.resolve(FileConstants._ICE_IT_APP_FILE);
        Path iceITFWApp = appFolder.resolve(FileConstants._ICE_IT_FW_APP_FILE);
        Path dataFolder = Paths.get(FileConstants._ICE_IT_DATA_DIRECTORY);
        Path iceITJAR_installed = Paths.get(FileConstants._ICE_IT_INSTALL_DIRECTORY).resolve(FileConstants._ICE_IT_JAR_FILE);

        // All four checks run before the loop, so the result is true as soon as any single path
        // exists, even if the others are missing.
        boolean[] multiCheck = {Files.exists(iceITApp), Files.exists(iceITFWApp), Files.exists(dataFolder), Files.exists(iceITJAR_installed)};
        for (boolean exist : multiCheck) {
            if (exist) {
                anyExists = true;
                break;
            }
        }

        return anyExists;
    }

}
