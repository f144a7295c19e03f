/*
 * Checks how an EnvironmentContext subclass is filled, when it is constructed, from an AES-sealed
 * settings file at the system config path, and how its initialize hook passes a value object on to
 * the global singleton. The writeSettingsFile helper and CallerContext are public so other tests
 * can write settings and build a context the same way. A correctly sealed file gives an
 * initialized context holding the sealed values. A file sealed under another key, an unsealed
 * object in the file, or no file at all leaves the context uninitialized.
 */
package com.calneno.common.application.environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.constants.framework.SystemConfigConstants;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.values.EnvironmentContextVO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

public class EnvironmentContextTest {

    /** What the caller's context hands to the singleton from its initialize(). */
    public static EnvironmentContextVO injected = new EnvironmentContextVO();

    /** A caller's server context, as the abstract class expects one. */
    public static class CallerContext extends EnvironmentContext {
        @Override
        protected void initialize() throws Exception {
            dependencyInjection(injected);
        }
    }

    /** Writes the settings file sealed with AES under SHA-256 of the given key. */
    public static void writeSettingsFile(EnvironmentContextVO settings, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        // The AES key is the 32-byte SHA-256 digest of the key text's UTF-8 bytes, so any string
        // gives a 256-bit key. The second test shows that a file sealed from a different string is
        // not accepted.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        File file = new File(SystemConfigConstants._SYSTEM_CONFIG_FILE);
        // The config file's parent folders are created first, so the folder exists before the
        // object is written into it.
        file.getParentFile().mkdirs();
        LDFileIO.setObjectToFile(file, new SealedObject(settings, cipher));
    }

    @Test
    void encryptedSettingsFileFillsTheContext() throws Exception {
        EnvironmentContextVO settings = new EnvironmentContextVO();
        settings.setGlobalConfigFileName("/opt/calneno/global.config");
        settings.setEmailSMTPServer("smtp.calneno.test");
        settings.setSubscriber1emailSMTPPort("2525");
        writeSettingsFile(settings, SystemConfigConstants._KEY_5120_STATIC_DEK);
        // This is set before construction because initialize hands this same object to the global
        // singleton, and the last assertion reads the domain prefix from there.
        injected.setDomainPrefix("calneno");

        CallerContext context = new CallerContext();

        assertTrue(context.isInitialized());
        assertEquals("/opt/calneno/global.config", context.getGlobalConfigFileName());
        assertEquals("smtp.calneno.test", context.getEmailSMTPServer());
        assertEquals("2525", context.getSubscriber1emailSMTPPort());
        assertEquals("calneno", GlobalEnvironmentContextSingleton.getInstance().getDomainPrefix());
    }

    @Test
    void unreadableSettingsFileLeavesTheContextUninitialized() throws Exception {
        File file = new File(SystemConfigConstants._SYSTEM_CONFIG_FILE);
        writeSettingsFile(new EnvironmentContextVO(), "another key");
        assertFalse(new CallerContext().isInitialized());

        // A plain value object written without sealing must also leave the context uninitialized.
        LDFileIO.setObjectToFile(file, new EnvironmentContextVO());
        assertFalse(new CallerContext().isInitialized());

        file.delete();
        assertFalse(new CallerContext().isInitialized());
    }
}
