/*
 * Stand-in for the unserved com.clear.cryptosystem library: random key text from the JDK's
 * SecureRandom.
 */
package com.clear.cryptosystem;

import java.util.Base64;

public final class CLEARKeyTool {

    CLEARKeyTool() {
    }

    /** A new random key of keyLengthBits bits (a positive multiple of 8), as Base64 text. */
    public String genKey(int keyLengthBits) {
        if (keyLengthBits < 8 || keyLengthBits % 8 != 0) {
            throw new IllegalArgumentException("key length must be a positive multiple of 8 bits: " + keyLengthBits);
        }
        byte[] key = new byte[keyLengthBits / 8];
        CLEAR.RANDOM.nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }
}
