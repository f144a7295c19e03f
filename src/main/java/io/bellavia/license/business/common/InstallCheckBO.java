package io.bellavia.license.business.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class InstallCheckBO {

    public static boolean isIceITAlreadyInstalled() {
        boolean anyExists = false;

        Path appFolder = Paths.get("/Applications");
        Path iceITApp = appFolder.resolve("IceIT.app");
        Path iceITFWApp = appFolder.resolve("IceIT_FW.app");
        Path dataFolder = Paths.get("/Users/Shared/ICE_IT");
        Path iceITJAR_installed = Paths.get("/Library/Application Support/ICE_IT").resolve("IceIT.jar");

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
