/*
 * Drives macOS Settings through osascript, open and sw_vers child processes to check and inspect
 * privacy permissions. init first quits the Settings app and, only if that script exits cleanly,
 * asks System Events whether UI scripting is enabled; openSecurityTab then opens a Privacy pane,
 * and listAppsInOpenWindow scrapes app names from that window's checkbox rows. The app name
 * depends on the OS version: below 13.0 it is System Preferences, otherwise System Settings,
 * decided by comparing sw_vers output with compareMacOSVersion. main runs these three steps in
 * that order and prints the names found.
 */
package com.calneno.common.util;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MacPermissions {

	private static Logger log								= LogManager.getLogger(MacPermissions.class.getName());
	/**
	 * Threshold version: anything comparing below it uses the System Preferences app name.
	 */
	public static final String _MAC_OS_VENTURA				= "13.0";
	private static final String _NL							= "\n";
	private static final String _CHECKBOX					= "checkbox";
	private static final String _UI_ELEMENT					= "of UI element";
	
	
	public static boolean init() throws Exception {
		return init(false);
		
	}
	
	public static boolean init(boolean verbose) throws Exception {
		// Stays false when the Settings app could not be closed, when the script prints nothing,
		// or on any error output.
		boolean accessibilityEnabled = false;
	
		if (closeSystemSettingsIfRunning()) {
			
		    // "System Events" is a macOS process that allows scripting access to 
		    // various system-level functionalities of the operating system. 
		    // It acts as a central interface through which scripts can interact with
		    // and control different aspects of the system
		    StringBuilder script = new StringBuilder()
		            .append("tell application \"System Events\"").append(_NL)
		            .append("set uiEnabled to UI elements enabled").append(_NL)
		            .append("end tell").append(_NL)
		            .append("return uiEnabled");

		    String[] command = { "osascript", "-e", script.toString() };

		    Process process = new ProcessBuilder(command)
		                            .start();

		    try ( // Create a BufferedReader to read the result of our script execution
		            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		            // Create a BufferedReader to read any error output from our script execution
		            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));) {

		        String result = reader.readLine();

		        if (result != null && !result.isEmpty()) {
		            // parseBoolean gives true only for "true" in any letter case; any other text
		            // reads as false.
		            accessibilityEnabled = Boolean.parseBoolean(result);
		        }

		        // Check for any errors in the script execution
		        String errorResult;
		        // Any line on the error stream overrides a true result; verbose logs every error
		        // line, otherwise reading stops at the first.
		        while ((errorResult = errorReader.readLine()) != null) {
		            accessibilityEnabled = false;
		            if (!verbose) {
		                break;
		            }
		            log.warn(errorResult);
		        }

		    } 
		}
		
		return accessibilityEnabled;
	}
	
	public static boolean closeSystemSettingsIfRunning() throws Exception {
		StringBuilder script = new StringBuilder();
		String settingsApp = isPreVenturaOS() ? "System Preferences" : "System Settings";
		// Quits the app, waits a second, then polls every half second until no process by that
		// name remains, so the call blocks until the app has gone.
		script.append("tell application \"" + settingsApp + "\" to quit")
    		.append(_NL).append("delay 1")
    		.append(_NL).append("tell application \"System Events\"")
    		.append(_NL).append("repeat until not (exists (processes where name is \"" + settingsApp + "\"))")
    		.append(_NL).append("delay 0.5")
    		.append(_NL).append("end repeat")
    		.append(_NL).append("end tell");

		String[] command = {"osascript", "-e", script.toString()};
		Process process = new ProcessBuilder(command)
				.start();
		
		// Exit status 0 from osascript is taken as success; the script's own output is not read.
		return process.waitFor() == 0;
	}
	
    public static boolean openSecurityTab(MacSecurityPanel tab) throws Exception {
    	// The panel anchor follows the question mark, for example
    	// com.apple.preference.security?Privacy_Accessibility for Accessibility.
    	String urlScheme = "x-apple.systempreferences:com.apple.preference.security?" + tab.getAnchor();
        String[] command = {"open", urlScheme};
        Process process = new ProcessBuilder(command)
        		.start();
        
        // Returns true when open exits with status 0; what the pane then shows is not checked.
        return process.waitFor() == 0;
    }
    
    public static List<String> listAppsInOpenWindow() throws Exception {
    	
    	StringBuilder scriptBuilder = new StringBuilder();
        
    	String macOSVersion = getMacOSVersion(); 
    	scriptBuilder.append("tell application \"System Events\"").append(_NL);
    	
    	// Compares the raw sw_vers output directly, so unlike isPreVenturaOS a failure to read or
    	// parse the version propagates as an exception.
    	if (compareMacOSVersion(macOSVersion, _MAC_OS_VENTURA) < 0) {
    		scriptBuilder.append("tell process \"System Preferences\"");
    	} else {
    		scriptBuilder.append("tell process \"System Settings\"");
    	}
    	
    	// Brings the Settings window forward and waits a second before dumping every element of
    	// window 1, which osascript prints as one comma-separated line.
    	scriptBuilder.append(_NL).append("set frontmost to true")
	    	.append(_NL).append("delay 1")
	    	.append(_NL).append("tell window 1")
	    	.append(_NL).append("get entire contents")
	    	.append(_NL).append("end tell")
	    	.append(_NL).append("end tell")
	    	.append(_NL).append("end tell");
    	
        String[] command = {"osascript", "-e", scriptBuilder.toString()};

        Process process = new ProcessBuilder(command).start();
        List<String> apps = new ArrayList<>();
        
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) { 
                String[] tokens = line.split(","); 
                for (String token : tokens) { 
                    if (token.contains(_CHECKBOX)) { 
                        int startIndex = token.indexOf(_CHECKBOX);
                        // A token holding "checkbox" without "of UI element" after it is no app
                        // row and is skipped.
                        int endIndex = token.indexOf(_UI_ELEMENT, startIndex);
                        if (endIndex < 0) {
                            continue;
                        }
                        // Takes the trimmed text between checkbox and of UI element: a token "
                        // checkbox Terminal of UI element 1" yields Terminal.
                        String appName = token.substring(startIndex + _CHECKBOX.length(), endIndex).trim();
                        apps.add(appName);
                    }
                }
            }
        }

        return apps;
    }
    
    public static String getAppVersion(String appName) throws Exception {
        // Escape the name so it stays a single AppleScript string literal
        String quotedName = appName == null ? null : appName.replace("\\", "\\\\").replace("\"", "\\\"");
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("tell application \"System Events\"").append(_NL)
	    	.append("try").append(_NL)
	    	.append("get version of application \"").append(quotedName).append("\"").append(_NL)
	    	.append("on error").append(_NL)
	    	.append("return \"Unknown\"").append(_NL)
	    	.append("end try").append(_NL)
	    	.append("end tell");
        
        String[] command = {"osascript", "-e", scriptBuilder.toString()};

        Process process = new ProcessBuilder(command).start();
        String line = null;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            line = reader.readLine();
        }

        // First line of standard output, or null if the process printed nothing.
        return line;
    }
    
    public static String getMacOSVersion() throws Exception {
        String[] command = {"sw_vers", "-productVersion"};
        Process process = new ProcessBuilder(command).start();
        String line = null;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            line = reader.readLine();
        }

        return line;
    }
    
    // Helper method to compare two macOS version strings
    public static int compareMacOSVersion(String version, String targetVersion) {
        // Split versions into their numeric parts
        String[] parts1 = version.split("\\.");
        String[] parts2 = targetVersion.split("\\.");
        
        // Compare each part numerically, treating missing parts as 0
        int length = Math.max(parts1.length, parts2.length);
        
        // For example 14.2.1 against 13.0: 14 beats 13 at index 0, returning 1; 13 against 13.0
        // pads the missing part with 0 and returns 0. Non-numeric parts throw
        // NumberFormatException.
        for (int i = 0; i < length; i++) {
            int part1 = (i < parts1.length) ? Integer.parseInt(parts1[i]) : 0;
            int part2 = (i < parts2.length) ? Integer.parseInt(parts2[i]) : 0;
            
            if (part1 < part2) {
                return -1;
            } else if (part1 > part2) {
                return 1;
            }
        }
        
        // If we reach here, the versions are equal
        return 0;
    }
    
    public static boolean isPreVenturaOS() {
    	boolean isPreVentura = false;
    	
    	// Any failure to read or compare the version is logged and reports false, so callers use
    	// the System Settings name.
    	try {
    		String macOSVersion = getMacOSVersion();
    		int compare = compareMacOSVersion(macOSVersion, _MAC_OS_VENTURA);
    		isPreVentura = compare < 0; 
    	} catch (Exception e) {
    		log.debug("Unable to check MacOS Version: " + e.getMessage(), e);
    	}
    	
    	return isPreVentura;
    }
	
	/**
	 * Privacy panes that openSecurityTab can open: the anchor goes into the URL, and the
	 * description is for display.
	 */
	public enum MacSecurityPanel {
		Accessibility("Privacy_Accessibility", "Accessibility"),
		FullDiskAccess("Privacy_AllFiles", "Full Disk Access");
		
		private String anchor;
		private String description;
		
		MacSecurityPanel(String anchor, String description) {
			this.anchor = anchor;
			this.description = description;
		}
		
		public String getAnchor() {
			return anchor;
		}
		
		public String getDescription() {
			return description;
		}
	}
	
    public static void main(String[] args) {
        try {
            // Check if Accessibility permissions are enabled
            MacSecurityPanel toggle = MacSecurityPanel.Accessibility;
            
            boolean enabled = MacPermissions.init(true);
            if(enabled) {
            	
            	    boolean opened = openSecurityTab(toggle);
            	    
            	    if(opened) {
            	        List<String> appNames = listAppsInOpenWindow();
            	        System.out.println("Apps in " + toggle.getDescription() + ": ");

            	        for(String name : appNames) {
            	            System.out.println(name);
            	        }
            	    }
            	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
