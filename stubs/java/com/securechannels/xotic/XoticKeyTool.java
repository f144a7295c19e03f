/*
 * Stand-in for the unserved com.securechannels.xotic library: derives key text from a seed with
 * SHA-256 from the JDK.
 */
package com.securechannels.xotic;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

public final class XoticKeyTool {

    XoticKeyTool() {
    }

    /**
     * Deterministic: the same strength and seed always give the same key. The key is Base64 text
     * of strength SHA-256 blocks, so a higher strength gives a longer key.
     */
    public String genKey(int strength, String seed) throws GeneralSecurityException {
        if (strength < 1) {
            throw new IllegalArgumentException("strength must be at least 1: " + strength);
        }
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        byte[] key = new byte[strength * 32];
        for (int i = 0; i < strength; i++) {
            byte[] block = sha256.digest((strength + ":" + i + ":" + seed).getBytes(StandardCharsets.UTF_8));
            System.arraycopy(block, 0, key, i * 32, 32);
        }
        return Base64.getEncoder().encodeToString(key);
    }
}
