package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MacPermissionsTest {

    @Test
    void versionsCompareByNumberWithMissingPartsAsZero() throws Exception {
        assertEquals(-1, MacPermissions.compareMacOSVersion("12.6.1", MacPermissions._MAC_OS_VENTURA));
        assertEquals(0, MacPermissions.compareMacOSVersion("13", "13.0.0"));
        assertEquals(1, MacPermissions.compareMacOSVersion("13.10", "13.9"));
        assertEquals(MacPermissions.compareMacOSVersion(MacPermissions.getMacOSVersion(), "13.0") < 0, MacPermissions.isPreVenturaOS());
    }
}
