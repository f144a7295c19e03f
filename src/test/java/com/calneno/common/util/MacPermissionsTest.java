/*
 * Checks MacPermissions' version comparison and its parsing of osascript output. The second test
 * puts a shell script named osascript first on the PATH of a child JVM, so listAppsInOpenWindow
 * gets the script's fixed line instead of a real UI query. The main method prints the result for
 * the test to compare.
 */
package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MacPermissionsTest {

    @Test
    void versionsCompareByNumberWithMissingPartsAsZero() throws Exception {
        // Versions compare part by part as numbers: 12.6.1 is older than the Ventura constant, 13
        // equals 13.0.0 because missing parts count as zero, and 13.10 is newer than 13.9, the
        // reverse of text order.
        assertEquals(-1, MacPermissions.compareMacOSVersion("12.6.1", MacPermissions._MAC_OS_VENTURA));
        assertEquals(0, MacPermissions.compareMacOSVersion("13", "13.0.0"));
        assertEquals(1, MacPermissions.compareMacOSVersion("13.10", "13.9"));
        // isPreVenturaOS must agree with comparing the running system's version against the
        // Ventura constant.
        assertEquals(MacPermissions.compareMacOSVersion(MacPermissions.getMacOSVersion(), MacPermissions._MAC_OS_VENTURA) < 0, MacPermissions.isPreVenturaOS());
    }

    /** The open pane lists one app row and one checkbox of its own (osascript prints them, as a Mac would). */
    @Test
    void listsTheAppsOfTheOpenPaneAndSkipsOtherCheckboxes(@TempDir Path dir) throws Exception {
        // Only the checkbox inside a table row names an app; the one inside a plain group is left
        // out of the list.
        Path osascript = Files.writeString(dir.resolve("osascript"), "#!/bin/sh\necho 'checkbox Zoom of UI element 1 of row 1 of table 1"
                + " of scroll area 1 of group 1 of window 1, checkbox Allow of group 2 of window 1'\n");
        // The child looks the script up on PATH, so it needs execute permission to run.
        osascript.toFile().setExecutable(true);
        ProcessBuilder main = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), MacPermissionsTest.class.getName());
        main.environment().put("PATH", dir + File.pathSeparator + System.getenv("PATH"));
        Process process = main.start();

        String output = new String(process.getInputStream().readAllBytes());
        // The child's stderr becomes the failure message if it exits non-zero.
        assertEquals(0, process.waitFor(), new String(process.getErrorStream().readAllBytes()));
        assertEquals("[Zoom]\n", output);
    }

    /** Child JVM: prints the apps listed in the open settings window. */
    public static void main(String[] args) throws Exception {
        System.out.println(MacPermissions.listAppsInOpenWindow());
    }
}
