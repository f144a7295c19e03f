/*
 * Removes an IceIT installation in two passes. The controlled pass runs the installed JAR with an
 * uninstall argument through osascript with administrator privileges. The hard pass then deletes
 * the data folder, installed JARs, application files and updater directly from disk. Each target
 * that is absent counts as removed, and the overall result is true only if both passes succeed.
 */
package io.bellavia.license.business.screen0;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.util.RecursiveDelete;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.files.FileConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class UninstallBO {

    private static final Logger log = LogManager.getLogger(UninstallBO.class);

    /**
     * Both passes are evaluated before the && so the hard pass runs even when the controlled pass
     * fails.
     */
    public static boolean uninstall() {
        boolean success1 = controlledRemoval();
        boolean success2 = hardRemoval();

        return success1 && success2;
    }

    private static boolean hardRemoval() {
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("ENTERING hardRemoval");
        }
        boolean success = false;
        try {
            // One slot per target (ten in all); each slot ends true when its target was absent or
            // no longer exists after deletion.
            boolean[] cummulative = new boolean[10];

            /*
             * HARD Removal:
             */

            // IceIT Data Folder
            File iceIT_dataFolder = new File(FileConstants._ICE_IT_DATA_DIRECTORY);
            if (iceIT_dataFolder.exists()) {

                RecursiveDelete.delete(iceIT_dataFolder);

                // Success is judged by checking existence after the delete, not by a return value
                // from the delete call.
                cummulative[0] = !iceIT_dataFolder.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[0] == false) {
                        log.warn("Failed to remove: " + iceIT_dataFolder.getAbsolutePath());
                    }
                }
            } else {
                // A target that was never there counts as successfully removed, which lets
                // uninstall be repeated without failing.
                cummulative[0] = true;
            }

            // IceIT JAR - Installed:
            File iceIT_installFolder = new File(FileConstants._ICE_IT_INSTALL_DIRECTORY);
            File iceIT_install_jar = new File(iceIT_installFolder + File.separator + FileConstants._ICE_IT_JAR_FILE);

            if (iceIT_install_jar.exists()) {

                // The installed JAR is made deletable before the delete call; the other
                // install-folder files go straight to deleteFile.
                LDFileIO.setPermissionDeleteable(iceIT_install_jar.toPath());
                LDFileIO.deleteFile(iceIT_install_jar, true);

                cummulative[1] = !iceIT_install_jar.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[1] == false) {
                        log.warn("Failed to remove: " + iceIT_install_jar.getAbsolutePath());
                    }
                }
            } else {
                cummulative[1] = true;
            }

            // CCJ-# JAR
            File iceIT_install_ccj_jar = new File(iceIT_installFolder + File.separator + FileConstants._ICE_IT_CCJ_JAR_FILE); // TODO:  <-- need to be version independent
            if (iceIT_install_ccj_jar.exists()) {

                LDFileIO.deleteFile(iceIT_install_ccj_jar, true);

                cummulative[2] = !iceIT_install_ccj_jar.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[2] == false) {
                        log.warn("Failed to remove: " + iceIT_install_ccj_jar.getAbsolutePath());
                    }
                }
            } else {
                cummulative[2] = true;
            }

            // IceIT App - Installed:
            File iceIT_install_app = new File(iceIT_installFolder + File.separator + FileConstants._ICE_IT_APP_FILE);

            if (iceIT_install_app.exists()) {

                LDFileIO.deleteFile(iceIT_install_app, true);

                cummulative[3] = !iceIT_install_app.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[3] == false) {
                        log.warn("Failed to remove: " + iceIT_install_app.getAbsolutePath());
                    }
                }
            } else {
                cummulative[3] = true;
            }

            // IceIT_FW App - Installed:
            File iceIT_install_fw_app = new File(iceIT_installFolder + File.separator + FileConstants._ICE_IT_FW_APP_FILE);

            if (iceIT_install_fw_app.exists()) {

                LDFileIO.deleteFile(iceIT_install_fw_app, true);

                cummulative[4] = !iceIT_install_fw_app.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[4] == false) {
                        log.warn("Failed to remove: " + iceIT_install_fw_app.getAbsolutePath());
                    }
                }
            } else {
                cummulative[4] = true;
            }

            // IceIT Updater App - Installed:
            File iceIT_install_updater = new File(iceIT_installFolder + File.separator + FileConstants._ICE_IT_UPDATER_APP_FILE);

            if (iceIT_install_updater.exists()) {

                LDFileIO.deleteFile(iceIT_install_updater, true);

                cummulative[5] = !iceIT_install_updater.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[5] == false) {
                        log.warn("Failed to remove: " + iceIT_install_updater.getAbsolutePath());
                    }
                }
            } else {
                cummulative[5] = true;
            }

            // Wild Card:  Clear Jar and FW_Jar
            File iceIT_install_clear = null;
            File iceIT_install_fwjar = null;

            // Scans the install folder for JARs whose names begin with "clear" or "fw_"; if
            // several match, the last one listed is kept, and File.listFiles gives no guaranteed
            // order.
            if (iceIT_installFolder.exists()) {
                for (File f : iceIT_installFolder.listFiles()) {

                    if (f.getName().endsWith(".jar")) {
                        if (f.getName().startsWith("clear")) {
                            iceIT_install_clear = f;
                        }
                        if (f.getName().startsWith("fw_")) {
                            iceIT_install_fwjar = f;
                        }
                    }
                }
            }

            // Clear Jar - Installed:
            if (iceIT_install_clear != null && iceIT_install_clear.exists()) {

                LDFileIO.deleteFile(iceIT_install_clear, true);

                cummulative[6] = !iceIT_install_clear.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[6] == false) {
                        log.warn("Failed to remove: " + iceIT_install_clear.getAbsolutePath());
                    }
                }
            } else {
                cummulative[6] = true;
            }

            // FW Jar - Installed:
            if (iceIT_install_fwjar != null && iceIT_install_fwjar.exists()) {

                LDFileIO.deleteFile(iceIT_install_fwjar, true);

                cummulative[7] = !iceIT_install_fwjar.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[7] == false) {
                        log.warn("Failed to remove: " + iceIT_install_fwjar.getAbsolutePath());
                    }
                }
            } else {
                cummulative[7] = true;
            }

            // IceIT App
            File iceIT_appFolder = new File(FileConstants._ICE_IT_APP_DIRECTORY);
            File iceIT_app = new File(iceIT_appFolder + File.separator + FileConstants._ICE_IT_APP_FILE);
            if (iceIT_app.exists()) {

                // The app entries in the app directory are removed with RecursiveDelete, as is the
                // data folder, so directory contents are removed with them.
                RecursiveDelete.delete(iceIT_app);

                cummulative[8] = !iceIT_app.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[8] == false) {
                        log.warn("Failed to remove: " + iceIT_app.getAbsolutePath());
                    }
                }
            } else {
                cummulative[8] = true;
            }

            // IceIT_FW App
            File iceIT_fw_app = new File(iceIT_appFolder + File.separator + FileConstants._ICE_IT_FW_APP_FILE);
            if (iceIT_fw_app.exists()) {

                RecursiveDelete.delete(iceIT_fw_app);

                cummulative[9] = !iceIT_fw_app.exists();
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    if (cummulative[9] == false) {
                        log.warn("Failed to remove: " + iceIT_fw_app.getAbsolutePath());
                    }
                }
            } else {
                cummulative[9] = true;
            }

            // Stops at the first false slot; e.g. if only slot 3 failed, success ends false after
            // four iterations, and it ends true only when all ten slots are true.
            for (boolean status : cummulative) {
                success = status;
                if (success == false) {
                    break;
                }
            }

        } catch (Exception ex) {
            if (QKIIceInstallerConstants._DEBUG_THREADS) {
                log.error(ex.getMessage(), ex.fillInStackTrace());
            }
            success = false;
        }
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("EXITING hardRemoval");
        }
        return success;
    }

    /**
     * Runs the installed JAR's own uninstall mode; when the JAR is not present there is nothing to
     * run and the pass reports success.
     */
    private static boolean controlledRemoval() {
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("ENTERING controlledRemoval");
        }

        boolean success = false;

        /*
         * Controlled Removal:
         */
        Path installDir = Paths.get(FileConstants._ICE_IT_INSTALL_DIRECTORY);
        Path iceITJAR_installed = installDir.resolve(FileConstants._ICE_IT_JAR_FILE);

        boolean jar_exists = Files.exists(iceITJAR_installed);

        if (jar_exists) { // Usual Workflow
            try {
                // The command names the JAR by file name only, which resolves because the process
                // working directory is set to the install directory below.
                String command = String.format("java -jar %s %s", FileConstants._ICE_IT_JAR_FILE, "-uninstall");
                // The java command is put in the background with & and the script then echoes its
                // process id, so osascript returns once the command is launched rather than when
                // the uninstall finishes.
                String shellScript = "do shell script \"" + command + " " + "& echo $!\"" + " " + "with administrator privileges";
                // @formatter:off
                String[] cmd =
                        {   // -e flag instructs osascript to expect script as an arg
                            FileConstants._MAC_OS_OSASCRIPT
                            , FileConstants._MAC_OS_COMMAND
                            , shellScript
                        };
                // @formatter:on

                ProcessBuilder pb = new ProcessBuilder(cmd);
                pb.directory(new File(FileConstants._ICE_IT_INSTALL_DIRECTORY));
                Process p = pb.start();

                // Blocks until osascript ends; success depends only on its exit code being 0.
                int exitCode = p.waitFor();
                success = (exitCode == 0);
            } catch (Exception ex) {
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    log.error(ex.getMessage(), ex.fillInStackTrace());
                }
                success = false;
            }

        } else {
            success = true;
        }
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("EXITING controlledRemoval");
        }
        return success;
    }

}
