package io.bellavia.license.business.screen7;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.LDFileIO;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.files.FileConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Puts a desktop link to /Applications/IceIT.app in the user's home. Every failure is caught and
 * only logged, so callers never see an exception.
 */
public abstract class CreateShortcutDesktopBO {
    
    private static Logger log = LogManager.getLogger(CreateShortcutDesktopBO.class.getName());

    
    /**
     * The purpose of this method is to create a desktop shortcut
     */
    public static void createShortcut() {
        
        File iceIT = new File(FileConstants._ICE_IT_APP_DIRECTORY + File.separator + FileConstants._ICE_IT_APP_FILE);
        try {
            
            if (iceIT.exists() ) {
                
                // When we run with sudo, System.getProperty("user.home") returns /var/root so first check SUDO_USER
                // since the user home folder will be based on SUDO_USER. This might seem backwards but when we
                // run with sudo we are actually running as root but for the current user.
                String sudoUser = System.getenv("SUDO_USER");
                String userHome;
                if (sudoUser != null) {
                    // Builds the home path by hand from the sudo user's name, e.g. SUDO_USER
                    // "alice" gives "/Users/alice". This assumes homes live under /Users.
                    userHome = "/Users/" + sudoUser;
                }
                else {
                    userHome = System.getProperty(FileConstants._JAVA_USER_HOME_DIR_KEY);
                }
                
                // The alias is named after the application without the ".app" extension
                File alias = new File(userHome + File.separator + "Desktop" + File.separator
                        + FileConstants._ICE_IT_APP_FILE.substring(0, FileConstants._ICE_IT_APP_FILE.length() - 4));
                // if alias already exists, delete it
                if (alias.exists()) {
                    // A link left over from an earlier run must go first, because
                    // Files.createSymbolicLink throws FileAlreadyExistsException when the target
                    // path exists.
                    LDFileIO.deleteFile(alias, true);
                }
                
                // alias does not exist so create it
                Path link = Files.createSymbolicLink(
                    Paths.get(alias.getAbsolutePath()), 
                    Paths.get(iceIT.getAbsolutePath()));
                // File.exists follows the link, so this is true only when the link resolves to an
                // existing IceIT.app, not merely when the link file was written.
                boolean desktopAliasCreated = link.toFile().exists();
                
                if (desktopAliasCreated) {
                    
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
            else {
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    log.info("Unable to create a desktop shortcut: [" + iceIT.getAbsolutePath() + "] NOT FOUND");
                }
            }
        }
       catch(Exception ex) {
           if (QKIIceInstallerConstants._DEBUG_THREADS) {
               // Logging happens only when _DEBUG_THREADS is set, so by default a failure here
               // leaves no trace.
               log.error("Unable to create shortcut: " + ex.getMessage(), ex.fillInStackTrace());
           }
        }
    }
    
    
    public static void main(String[] args) {
        try {
            
            // Enable debug logging
            QKIIceInstallerConstants._DEBUG_THREADS = true;
            
            // The flag is set before the call because createShortcut reads it at every log point.
            createShortcut();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
