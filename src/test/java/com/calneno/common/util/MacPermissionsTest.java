package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.TestRun;
import com.calneno.common.util.MacPermissions.MacSecurityPanel;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Runs against the macOS stand-ins (stubs/macos) installed in /usr/bin: nothing is granted. */
class MacPermissionsTest {

    @Test
    void mainListsNoAppsWhenAccessibilityIsNotGranted() throws Exception {
        assertEquals("", TestRun.stdout(() -> {
            MacPermissions.main(new String[0]);
            return null;
        }));
        assertTrue(MacPermissions.closeSystemSettingsIfRunning());
        assertFalse(MacPermissions.init());
        assertTrue(MacPermissions.openSecurityTab(MacSecurityPanel.FullDiskAccess));
        assertEquals(List.of(), MacPermissions.listAppsInOpenWindow());
        assertEquals("Unknown", MacPermissions.getAppVersion("Some \"App\""));
    }

    @Test
    void versionsCompareByNumberWithMissingPartsAsZero() throws Exception {
        assertEquals(-1, MacPermissions.compareMacOSVersion("12.6.1", MacPermissions._MAC_OS_VENTURA));
        assertEquals(0, MacPermissions.compareMacOSVersion("13", "13.0.0"));
        assertEquals(1, MacPermissions.compareMacOSVersion("13.10", "13.9"));
        assertEquals(MacPermissions.compareMacOSVersion(MacPermissions.getMacOSVersion(), "13.0") < 0, MacPermissions.isPreVenturaOS());
    }
}
