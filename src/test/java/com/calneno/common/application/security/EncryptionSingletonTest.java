/*
 * Round-trips strings, byte arrays, serializable objects and files through the encryption
 * singleton's two engines: the default methods, whose output the tests name xotic, and their CLEAR
 * counterparts. Keys come either from generateKey, given a seed and a number, or from
 * generateKeyCLEAR, given a size. User-keyed calls take a numeric user id and look it up in the
 * maps that the initialize_ methods install. All tests share one singleton, so each test that
 * relies on user keys installs all three maps first, and what an earlier test left behind does not
 * carry over.
 */
package com.calneno.common.application.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.calneno.common.util.LDFileIO;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionSingletonTest {

    private final EncryptionSingleton encryption = EncryptionSingleton.getInstance();

    @Test
    void staticStringsComeBackThroughBothEngines() throws Exception {
        // The static methods take no key argument, and each output must come back through its
        // matching static decrypt method.
        String xotic = encryption.staticEncryptString("settings value");
        String clear = encryption.staticEncryptStringCLEAR("settings value");

        assertNotEquals("settings value", xotic);
        assertEquals("settings value", encryption.staticDecryptString(xotic));
        assertEquals("settings value", encryption.staticDecryptStringCLEAR(clear));
    }

    @Test
    void stringsBytesAndObjectsComeBackThroughBothEngines() throws Exception {
        String key = encryption.generateKey("seed", 5);
        String clearKey = encryption.generateKeyCLEAR(256);
        byte[] bytes = "bytes \u00e9".getBytes("UTF-8");
        ArrayList<String> object = new ArrayList<>();
        // 5000 entries make the serialized list span many cipher blocks, so the object path is
        // tested well beyond a single block.
        for (int i = 0; i < 5000; i++) {
            object.add("entry " + i);
        }

        assertEquals("text \u00e9", encryption.decrypt(encryption.encrypt("text \u00e9", key), key));
        assertEquals("text \u00e9", encryption.decryptCLEAR(encryption.encryptCLEAR("text \u00e9", clearKey), clearKey));
        assertArrayEquals(bytes, encryption.decryptByteArray(encryption.encryptByteArray(bytes, key), key));
        assertArrayEquals(bytes, encryption.decryptByteArrayCLEAR(encryption.encryptByteArrayCLEAR(bytes, clearKey), clearKey));
        assertEquals(object, encryption.decryptObject(encryption.encryptObject(object, key), key));
        assertEquals(object, encryption.decryptObjectCLEAR(encryption.encryptObjectCLEAR(object, clearKey), clearKey));

        // the same seed and strength give the same key; another key cannot read the data
        assertEquals(object, encryption.decryptObject(encryption.encryptObject(object, key), encryption.generateKey("seed", 5)));
        // The same seed with 6 in place of 5 must give a different key, so decryption throws
        // rather than returning the list.
        assertThrows(Exception.class, () -> encryption.decryptObject(encryption.encryptObject(object, key), encryption.generateKey("seed", 6)));
    }

    @Test
    void filesComeBackThroughBothEnginesAndTheSystemUserKeys(@TempDir File dir) throws Exception {
        HashMap<Integer, String> xoticKeys = new HashMap<>();
        xoticKeys.put(1, encryption.generateKey("system", 5));
        HashMap<Integer, String> clearKeys = new HashMap<>();
        clearKeys.put(1, encryption.generateKeyCLEAR(256));
        // Both engines get a key for user id 1. These are the same keys that are later passed to
        // decryptFile and decryptFileCLEAR.
        encryption.initialize_XOTIC_USER_KSM(xoticKeys);
        encryption.initialize_CLEAR_USER_KSM(clearKeys);
        encryption.initialize_CLEAR_PRODUCT_RELEASES_KSM(new HashMap<>());
        File report = new File(dir, "report.pdf");

        LDFileIO.setBytesToFile(report, "report body".getBytes());
        File xotic = encryption.encryptSystemFile(report);
        // The encrypted copy sits next to the source with .xotic appended, and no report.pdf.xkf
        // file is left beside it.
        assertEquals(report.getPath() + ".xotic", xotic.getPath());
        assertFalse(new File(dir, "report.pdf.xkf").exists());
        report.delete();
        // a file of the user's own named key.xkf stays as it was
        LDFileIO.setStringToTextFile(new File(dir, "key.xkf"), "user notes");
        // The source was deleted above, so these bytes can only come from decrypting the .xotic
        // file back into report.pdf.
        assertEquals("report body", new String(Files.readAllBytes(encryption.decryptSystemFile(xotic).toPath())));
        assertEquals("user notes", new String(Files.readAllBytes(new File(dir, "key.xkf").toPath())));

        File clear = encryption.encryptSystemFileCLEAR(report);
        report.delete();
        assertEquals("report body", new String(Files.readAllBytes(encryption.decryptSystemFileCLEAR(clear).toPath())));

        // only the engines' own suffixes are decrypted
        assertNull(encryption.decryptFile(report.getPath(), xoticKeys.get(1)));
        assertNull(encryption.decryptFileCLEAR(report.getPath(), clearKeys.get(1)));
        // and no key but the user's key.xkf is left in the folder
        assertEquals(1, dir.listFiles((folder, name) -> name.endsWith(".xkf") || name.endsWith(".ckey")).length);
    }

    @Test
    void aUsersKeyCanArriveWhileCallsWaitForIt(@TempDir File dir) throws Exception {
        // Empty maps mean user 7 has no key yet, so the two calls submitted below have to wait for
        // one.
        encryption.initialize_XOTIC_USER_KSM(new HashMap<>());
        encryption.initialize_CLEAR_USER_KSM(new HashMap<>());
        encryption.initialize_CLEAR_PRODUCT_RELEASES_KSM(new HashMap<>());
        String xoticKey = encryption.generateKey("user 7", 5);
        String clearKey = encryption.generateKeyCLEAR(256);
        File report = new File(dir, "report.pdf");
        LDFileIO.setBytesToFile(report, "report body".getBytes());
        ExecutorService callers = Executors.newFixedThreadPool(2);
        try {
            callers.submit(() -> encryption.encryptFile(report, 7));
            Future<String> varchar = callers.submit(() -> encryption.encryptVARCHAR("name", 7));
            // Half a second gives both submitted calls time to start waiting before the keys are
            // installed.
            Thread.sleep(500);

            // Installing user 7's keys must finish within five seconds while both calls are
            // waiting, so the waiting must not hold up update or updateCLEARUser.
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
                encryption.update(7, xoticKey);
                encryption.updateCLEARUser(7, clearKey);
            });
            // The VARCHAR call resumes once user 7's keys are in place, and its output must
            // decrypt under the same user.
            assertEquals("name", encryption.decryptVARCHAR(varchar.get(5, TimeUnit.SECONDS), 7));
        } finally {
            // the file call would wait out its two minutes before its retry
            callers.shutdownNow();
        }
    }

    @Test
    void userKeyedStringsFollowTheirUsersKeys() throws Exception {
        HashMap<Integer, String> xoticKeys = new HashMap<>();
        xoticKeys.put(2, encryption.generateKey("user 2", 5));
        HashMap<Integer, String> clearKeys = new HashMap<>();
        clearKeys.put(2, encryption.generateKeyCLEAR(256));
        encryption.initialize_XOTIC_USER_KSM(xoticKeys);
        encryption.initialize_CLEAR_USER_KSM(clearKeys);
        encryption.initialize_CLEAR_PRODUCT_RELEASES_KSM(new HashMap<>());

        // User 2 has a key in both maps, so the plain path and the VARCHAR path both round-trip.
        // User 3 has no key, so encrypting for that user throws.
        assertEquals("name", encryption.decrypt(encryption.encrypt("name", 2), 2));
        assertEquals("name", encryption.decryptVARCHAR(encryption.encryptVARCHAR("name", 2), 2));
        assertThrows(Exception.class, () -> encryption.encrypt("name", 3));
        // no key: XOTIC hands the text back, CLEAR gives null; empty and null pass through
        assertEquals("cipher", encryption.decrypt("cipher", 3));
        assertNull(encryption.decryptVARCHAR(encryption.encryptVARCHAR("name", 2), 3));
        assertEquals("", encryption.decryptVARCHAR("", 2));
        assertNull(encryption.decryptVARCHAR(null, 2));
    }
}
