package com.calneno.common.business.tomcat;

import com.calneno.common.constants.tomcat.TomcatConstants;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.util.OS;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Shares Tomcat status through a text file in a fixed directory and checks the Tomcat process ID
 * against catalina.pid.
 */
public abstract class JetpackInterfaceBO {
    private static Logger log = LogManager.getLogger(JetpackInterfaceBO.class.getName());


    //Needed command for the process pid grep
    private static final String _GREP_JAVA_PROCESS_IDS = "ps -ef | grep java";

    /** Windows Jetpack Directory*/
    public static final String _JETPACK_DIR_WIN = System.getenv("ALLUSERSPROFILE") + "/jetpack";

    /** UNIX Based Jetpack Directory*/
    public static final String _JETPACK_DIR_UNIX = "/opt/jetpack";

    /** Jetpack directory in use */
    public static final String _JETPACK_DIR = (!OS.isWindowsOS() ? _JETPACK_DIR_UNIX : _JETPACK_DIR_WIN);

    /** Pointer to the connector status text file */
    public static final String _STATUS_FILE = "tc_status.txt";

    /**
     * Writes the status to the file system where the jetpack stuff resides
     * @param statusToWrite = The status value that the above should be set to
     */
    public static void setStatus(TomcatConstants.TomcatServerStatus statusToWrite) {
        try {
            File jetpackDir = new File(_JETPACK_DIR);
            if(!jetpackDir.exists()) {
                jetpackDir.mkdirs(); // MAKE THE Directory if it does not exist.
                LDFileIO.setPermissionDeleteable(jetpackDir.toPath());
            }
            File pointer = new File(jetpackDir.getAbsolutePath() + File.separator + _STATUS_FILE);
            // The old file is removed first so the new status fully replaces it instead of mixing
            // with old content.
            if(pointer.exists()) {
                LDFileIO.deleteFile(pointer, true);
            }
            LDFileIO.setStringToTextFileUTF8(pointer, statusToWrite.name().trim());
            LDFileIO.setPermissionDeleteable(pointer.toPath());
            log.info("Recording status: " + statusToWrite.name() + " - " + pointer.getAbsolutePath());
        } catch(Exception e) {
            // Errors are only logged, so a failed write leaves the previous status or no file in
            // place.
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Reads what the setter says the status IS
     * @return the current status
     */
    public static TomcatConstants.TomcatServerStatus getStatus() {
        // UNKNOWN is returned when the file is missing, unreadable or holds a name matching no
        // status.
        TomcatConstants.TomcatServerStatus currentStatus = TomcatConstants.TomcatServerStatus.UNKNOWN;
        try {
            File jetpackDir = new File(_JETPACK_DIR);
            if(!jetpackDir.exists()) {
                jetpackDir.mkdirs(); // MAKE THE Directory if it does not exist.
                LDFileIO.setPermissionDeleteable(jetpackDir.toPath());
            }

            File pointer = new File(jetpackDir.getAbsolutePath() + File.separator + _STATUS_FILE);
            if(pointer.exists()) {
                String status = LDFileIO.getStringFromTextFile(pointer, "UTF-8").replace("\n", "").trim();
                for(TomcatConstants.TomcatServerStatus iterateStatus: TomcatConstants.TomcatServerStatus.values()) {
                    // Matching ignores case, so "running" in the file maps to the same constant as
                    // "RUNNING".
                    if(iterateStatus.name().equalsIgnoreCase(status)) {
                        return iterateStatus;
                    }
                }
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
        }
        return currentStatus;
    }

    /**
     *  Checks to see if the catalina.pid file in the tomcat directory matches the current process ID of tomcat as reported by ps on the system
     * @return true (tomcat is running and the processID matches what catalina.pid is saying) || false (nothing running or the pid does not match)
     */
    public static boolean isCatalinaPIDMatchProcess() {
        boolean returnBoolean = false;
        log.debug("ENTERING:  isCatalinaPIDMatchProcess()");
        try {
            File f1 = new File(TomcatConstants._TOMCAT_HOME + File.separator + TomcatConstants._TOMCAT_BIN_FOLDER + File.separator + TomcatConstants._TOMCAT_CATALINA_PID);
            if(f1.exists()) {
                // PROCESS ID OF THE RUNNING TOMCAT
                int loadedPID = getTomcatProcessID();
                // A value of 0 means no Tomcat process was found, and the file contents are then
                // not read.
                if(loadedPID > 0) {
                    // PROCESS ID RECORDED IN catalina.pid
                    int localPID = Integer.parseInt(LDFileIO.getStringFromTextFile(f1).replace("\n", "").trim());
                    if(loadedPID == localPID) {
                        log.debug("MATCHED RUNNING PID == [" + loadedPID + "] - FOUND PID [" + localPID + "]");
                        returnBoolean = true;
                    } else {
                        log.debug("Could not match RUNNING PID == [" + loadedPID + "] - FOUND PID [" + localPID + "]");
                    }
                }
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
        }
        log.debug("EXITING:  isCatalinaPIDMatchProcess() - RETURN VALUE IS [" + returnBoolean + "]");
        return returnBoolean;
    }

    /**
     * Runs the ps -ef | grep java (or equivalent command) in the shell and find the Tomcat process ID that is running (if any)
     * @return the process ID or 0 if nothing is found
     */
    public static int getTomcatProcessID() {
        int returnValue = 0; // 0 WHEN NO TOMCAT PROCESS IS FOUND
        try {
            String[] command = OS.toShellCommand(_GREP_JAVA_PROCESS_IDS);
            ProcessBuilder pb = new ProcessBuilder(command);
            Process process = pb.start();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Check if the line contains the specified Tomcat command
                    if (line.contains("org.apache.catalina.startup.Bootstrap")) {
                        // In ps -ef output the second whitespace-separated column is the PID, for
                        // example "tomcat 4321 1 ..." gives 4321.
                        String[] parts = line.split("\\s+");
                        if (parts.length > 1 && parts[1].matches("\\d+")) {
                            returnValue = Integer.parseInt(parts[1]);
                            // Only the first matching Bootstrap line is used when several are
                            // running.
                            break;
                        }
                    }
                }
            }

            // The stream is read fully before waiting, so a full output pipe cannot block the
            // process.
            int exitCode = process.waitFor();
            // A non-zero exit from the shell pipeline discards any PID that was parsed.
            if (exitCode != 0) {
                log.error("Failed to find catalina PID");
                returnValue = 0;
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return returnValue;
    }

    /**
     * Checks to see if the catalina.pid exists in the bin directory
     * @return true (exists) || false (does NOT exist)
     */
    public static boolean isCatalinaPIDExists() {
        File f1 = new File(TomcatConstants._TOMCAT_HOME + File.separator + TomcatConstants._TOMCAT_BIN_FOLDER + File.separator + TomcatConstants._TOMCAT_CATALINA_PID);
        return f1.exists();
    }
}
