package com.calneno.common.application.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EncryptionSingletonTest {

    private final EncryptionSingleton encryption = EncryptionSingleton.getInstance();

    @Test
    void staticStringsComeBackThroughBothEngines() throws Exception {
        String xotic = encryption.staticEncryptString("settings value");
        String clear = encryption.staticEncryptStringCLEAR("settings value");

        assertNotEquals("settings value", xotic);
        assertEquals("settings value", encryption.staticDecryptString(xotic));
        assertEquals("settings value", encryption.staticDecryptStringCLEAR(clear));
    }
}
