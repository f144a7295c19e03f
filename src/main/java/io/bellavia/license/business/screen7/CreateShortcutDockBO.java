package io.bellavia.license.business.screen7;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.files.FileConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Adds IceIT.app to the persistent apps of the current user's Dock by running AppleScript through
 * /usr/bin/osascript. As with the desktop shortcut, failures are only logged when debug logging is
 * on.
 */
public abstract class CreateShortcutDockBO {
    
    private static Logger log = LogManager.getLogger(CreateShortcutDockBO.class.getName());

    private static final String NL = "\n";
    
    /**
     * This boolean value will control if we first check the DOCK to see if the application is in the DOCK already.
     * The logic works as follows:
     * <ul>
     *  <li><b>TRUE</b> - first check the DOCK to see if "iceIT" exists. If so, then do not add iceIT, else add iceIT</li>
     *  <li><b>FALSE</b> - do not check the DOCK to see if IceIT is already in it. If this value is set to FALSE then simply add iceIT to the DOCK</li>
     * </ul>
     */
    private static boolean _CHECK_DOCK_FIRST = false;
    

    /**
     * The purpose of this method is to create a DOCK shortcut
     */
    public static void createShortcut() {
        
        try {

            // Exceptions from the osascript runs surface here and are swallowed, so a failed Dock
            // change looks the same as a false return.
            boolean copyToDock = doAppleScript();
            
            if (copyToDock) {
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    log.info("Shortcut created successfully");
                }
            }
            else {
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    log.warn("Unable to create shortcut");
                }
            }
        }
        catch(Exception ex) {
            if (QKIIceInstallerConstants._DEBUG_THREADS) {
                log.error("Unable to create shortcut: " + ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * This task will utilize an Apple Script to add IceIT.app to the persistent applications section on the DOCK
     * 
     * @return <b>TRUE</b> if the app has been deployed to the DOCK, else <b>FALSE</b>
     */
    private static boolean doAppleScript() throws Exception {
        
        boolean success = false;

        // Always run this first - make sure /Applications/IceIT.app exists before continuing on with this task
        if (isAppFound()) {
            
            if (QKIIceInstallerConstants._DEBUG_THREADS) {
                log.info("IceIT.app [FOUND] in /Applications/IceIT.app");
            }
            
            // With the flag false, as set above, every run appends a new entry, so running it
            // twice gives two IceIT tiles in the Dock.
            if (_CHECK_DOCK_FIRST) {
                
                // Now I have to check if IceIT is currently found in the Dock
                if (!isAppInDockAlready()) {
                    
                    if (QKIIceInstallerConstants._DEBUG_THREADS) {
                        log.info("IceIT.app [NOT FOUND] in the DOCK already");
                    }
                    // Deploy IceIT to the DOCK for the current user
                    success = deployToDock();
                }
                else {
                    if (QKIIceInstallerConstants._DEBUG_THREADS) {
                        log.info("IceIT.app [FOUND] in the DOCK already -> Abort Task");
                    }
                }
            }
            else {
                // Deploy IceIT to the DOCK for the current user
                success = deployToDock();
            }
        }
        else {
            if (QKIIceInstallerConstants._DEBUG_THREADS) {
                log.info("IceIT.app [NOT FOUND] in /Applications/IceIT.app -> Abort Task");
            }
        }
        
        return success;
    }

    /**
     * The existence check is done inside AppleScript, which returns 0 when found and 1 when not.
     * That value is read from standard output, not from the exit code.
     */
    private static boolean isAppFound() throws Exception {

        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("ENTERING: isAppFound()");
        }
        
        boolean appFound = false;
        
        StringBuffer sb = new StringBuffer()
            .append("tell application \"System Events\"\n")
            .append("\tset appPath to \"/Applications/IceIT.app\"\n")
            .append("\tif exists disk item appPath then\n")
            .append("\t\treturn 0\n")
            .append("\telse\n")
            .append("\t\treturn 1\n")
            .append("\tend if\n")
            .append("end tell\n");

        // Check that IceIT.app exists in /Applications
        String[] cmd_isFound = {FileConstants._MAC_OS_OSASCRIPT, FileConstants._MAC_OS_COMMAND, sb.toString()};
        
        Process p = null;
        try {
            // Run the check
            p = Runtime.getRuntime().exec(cmd_isFound);
            
            StringBuilder output = new StringBuilder();
            StringBuilder error = new StringBuilder();
            
            // Read standard output (if any)
            try (BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
                 BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                
                String line;
                // Standard output is drained fully before standard error. If the script wrote
                // enough to stderr to fill the pipe first, both processes could block. These
                // scripts print only a line.
                while ((line = stdout.readLine()) != null) {
                    output.append(line).append(System.lineSeparator());
                }
                
                // Read error output (if any)
                while ((line = stderr.readLine()) != null) {
                    error.append(line).append(System.lineSeparator());
                }                

                // Wait for the process to complete
                int exitCode = p.waitFor();

                // A nonzero exit leaves appFound false. When the exit is zero, output that is not
                // an integer makes Integer.valueOf throw NumberFormatException, which propagates
                // to createShortcut.
                if (exitCode == 0) {
                    
                    // trim will remove the leading and trailing spaces
                    // valueOf will convert the resulting String to int 
                    // all together the result will be either 0 or 1
                    int result = Integer.valueOf(output.toString().trim());
                    
                    // If the result is Zero (0) then the app was found
                    appFound = result == 0;
                }
                
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    // Output the exit code
                    log.info("Process exited with code: " + exitCode);
                    
                    // Output the results (if any)
                    log.info("Standard Output: " + output);
                    
                    // If there are any errors - show them
                    log.error("Standard Error: " + error);
                }
            }
            
        } finally {
            // Ensure the process is destroyed
            if (p != null) {
                // The process has already exited after waitFor. This also covers paths where
                // reading or parsing threw before that point.
                p.destroyForcibly();
            }
        }
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("EXITING: isAppFound()");
        }
        
        return appFound;
    }
    
    /**
     * Run the AppleScript to check if "iceIT" (without the ".app") is already in the DOCK
     * 
     * @return <b>TRUE</b> if we found IceIT in the DOCK, else <b>FALSE</b> if not found
     */
    private static boolean isAppInDockAlready() throws Exception {
        
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("ENTERING: isAppInDockAlready()");
        }
        
        boolean alreadyInDock = false;

        // Drops the four-character ".app" suffix, so "IceIT.app" becomes "IceIT", the label the
        // Dock stores under file-label.
        String iceIT = 
            FileConstants._ICE_IT_APP_FILE.substring(
                0, 
                FileConstants._ICE_IT_APP_FILE.length() - 4);
        
        // Reads file-label from every persistent-apps tile in the user's com.apple.dock.plist.
        // "contains" tests list membership, so the match is on an exact label.
        StringBuffer sb = new StringBuffer()
            .append("set pListpath to ((path to preferences) as Unicode text) & \"com.apple.dock.plist\"\n")
            .append("tell application \"System Events\"\n")
            .append("\ttell property list file pListpath\n")
            .append("\t\ttell contents\n")
            .append("\t\t\tset dockAppList to value of property list item \"file-label\" of property list item \"tile-data\" of property list items of property list item \"persistent-apps\"\n")
            .append("\t\tend tell\n")
            .append("\tend tell\n")
            .append("end tell\n")
            .append("if dockAppList contains \"" + iceIT + "\" then" + NL)
            .append("\treturn 0\n")
            .append("else\n")
            .append("\treturn 1\n")
            .append("end if\n");
        
        // Check whether IceIT is already in the Dock
        String[] cmd_in_dock_already = {FileConstants._MAC_OS_OSASCRIPT, FileConstants._MAC_OS_COMMAND, sb.toString()};

        Process p = null;
        try {
            // Run the check
            p = Runtime.getRuntime().exec(cmd_in_dock_already);
            
            StringBuilder output = new StringBuilder();
            StringBuilder error = new StringBuilder();

            // Read standard output (if any)
            try (BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
                 BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                
                String line;
                while ((line = stdout.readLine()) != null) {
                    output.append(line).append(System.lineSeparator());
                }
                
                // Read error output (if any)
                while ((line = stderr.readLine()) != null) {
                    error.append(line).append(System.lineSeparator());
                }

                // Wait for the process to complete
                int exitCode = p.waitFor();

                // A failed read, for example when the plist has no persistent-apps yet, exits
                // nonzero and is treated as not in the Dock.
                if (exitCode == 0) {
                    
                    // trim will remove the leading and trailing spaces
                    // valueOf will convert the resulting String to int 
                    // all together the result will be either 0 or 1
                    int result = Integer.valueOf(output.toString().trim());
                    
                    // If the result is Zero (0) then the app is already in the Dock
                    alreadyInDock = result == 0;
                }
             
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    // Output the exit code
                    log.info("Process exited with code: " + exitCode);
                 
                    // Output the results (if any)
                    log.info("Standard Output: " + output);
                 
                    // If there are any errors - show them
                    log.error("Standard Error: " + error);
                }
            }

        } finally {
            // Ensure the process is destroyed
            if (p != null) {
                p.destroyForcibly();
            }
        }
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("EXITING: isAppInDockAlready()");
        }
        
        return alreadyInDock;
    }
    
    /**
     * This method will run the AppleScript to add the IceIT.app to the persistent applications section on the DOCK.
     * 
     * @return <b>TRUE</B> if the app has been deployed successfully to the DOCK, else <b>FALSE</b> if there was a problem
     */
    private static boolean deployToDock() throws Exception {
        
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("ENTERING: deployToDock()");
        }

        boolean success = false;
        
        // The Dock is quit after writing and relaunched, so that it reloads the plist with the
        // new tile. Both tell calls sit in try blocks, so an error there does not stop the
        // script. Only the defaults write can make osascript exit nonzero.
        StringBuffer sb = new StringBuffer()
            .append("set iceit to \"/Applications/IceIT.app\"\n")
            .append("do shell script \"defaults write com.apple.dock persistent-apps -array-add '<dict><key>tile-data</key><dict><key>file-data</key><dict><key>_CFURLString</key><string>\" & iceit & \"</string><key>_CFURLStringType</key><integer>0</integer></dict></dict></dict>'\"\n")
            .append("try\n")
            .append("\ttell application \"Dock\" to quit\n")
            .append("end try\n")
            .append("try\n")
            .append("\ttell application \"Dock\" to activate\n")
            .append("end try\n");

        // Install the IceIT.app to the Dock
        String[] cmd_deploy_to_dock = {FileConstants._MAC_OS_OSASCRIPT, FileConstants._MAC_OS_COMMAND, sb.toString()};
        
        Process p = null;
        try {
            // Copy to the DOCK
            p = Runtime.getRuntime().exec(cmd_deploy_to_dock);
            
            StringBuilder output = new StringBuilder();
            StringBuilder error = new StringBuilder();

            // Read standard output (if any)
            try (BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
                 BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                
                String line;
                while ((line = stdout.readLine()) != null) {
                    output.append(line).append(System.lineSeparator());
                }
                
                // Read error output (if any)
                while ((line = stderr.readLine()) != null) {
                    error.append(line).append(System.lineSeparator());
                }

                // Wait for the process to complete
                int exitCode = p.waitFor();
                
                // Success means only that the script exited 0. The new tile is not read back to
                // confirm it.
                success = (exitCode == 0);
                
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    // Output the exit code
                    log.info("Process exited with code: " + exitCode);
                
                    // Output the results (if any)
                    log.info("Standard Output: " + output);
                
                    // If there are any errors - show them
                    log.error("Standard Error: " + error);
                }
            }
        
        } finally {
            
            // Ensure the process is destroyed
            if (p != null) {
                p.destroyForcibly();
            }
        }
        
        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("EXITING: deployToDock()");
        }
        
        return success;
    }
    
    /**
     * Unlike the desktop version, this does not enable _DEBUG_THREADS, so a standalone run logs
     * nothing unless the flag is already on.
     */
    public static void main(String[] args) {
        try {
            createShortcut();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
