/*
 * Stand-in for the unserved com.clear.cryptosystem library: byte array encryption with real
 * AES-GCM from the JDK. Output: one variant byte, IV, cipher text and tag, then for the HMAC
 * variant an HMAC-SHA256 over everything before it.
 */
package com.clear.cryptosystem;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

public final class CLEARStream {

    private static final byte PLAIN = 0;
    private static final byte WITH_HMAC = 1;
    private static final int HMAC_LENGTH = 32;

    CLEARStream() {
    }

    /** The whole data goes in this one call, so finish must be true. */
    public CLEARResult encryptUSKStart(byte[] clearData, String key, CLEARMode.StreamingEncryptionUserSuppliedKeyMode mode, boolean finish) throws GeneralSecurityException {
        requireFinish(finish);
        CLEARResult result = new CLEARResult();
        result.cipherText = seal(clearData, key, mode);
        return result;
    }

    /** The whole data goes in this one call, so finish must be true. */
    public CLEARResult decryptStart(byte[] cipherData, String key, CLEARMode.StreamingDecryptionMode mode, boolean finish) throws GeneralSecurityException {
        requireFinish(finish);
        CLEARResult result = new CLEARResult();
        result.clearText = open(cipherData, key, mode);
        return result;
    }

    static byte[] seal(byte[] clear, String key, CLEARMode.StreamingEncryptionUserSuppliedKeyMode mode) throws GeneralSecurityException {
        byte[] variant = { mode == CLEARMode.StreamingEncryptionUserSuppliedKeyMode.STREAMING_USER_SUPPLIED_KEY_WITH_HMAC ? WITH_HMAC : PLAIN };
        byte[] sealed = CLEAR.seal(clear, key, variant);
        int length = 1 + sealed.length;
        byte[] out = new byte[variant[0] == WITH_HMAC ? length + HMAC_LENGTH : length];
        out[0] = variant[0];
        System.arraycopy(sealed, 0, out, 1, sealed.length);
        if (variant[0] == WITH_HMAC) {
            System.arraycopy(CLEAR.hmac(out, length, key), 0, out, length, HMAC_LENGTH);
        }
        return out;
    }

    static byte[] open(byte[] data, String key, CLEARMode.StreamingDecryptionMode mode) throws GeneralSecurityException {
        if (mode != CLEARMode.StreamingDecryptionMode.STREAMING_KEY) {
            throw new IllegalArgumentException("unsupported mode: " + mode);
        }
        if (data.length < 1) {
            throw new GeneralSecurityException("cipher data is empty");
        }
        int end = data.length;
        if (data[0] == WITH_HMAC) {
            end -= HMAC_LENGTH;
            if (end < 1 || !MessageDigest.isEqual(CLEAR.hmac(data, end, key), Arrays.copyOfRange(data, end, data.length))) {
                throw new GeneralSecurityException("HMAC check failed");
            }
        } else if (data[0] != PLAIN) {
            throw new GeneralSecurityException("unknown variant byte " + data[0]);
        }
        return CLEAR.open(Arrays.copyOfRange(data, 1, end), key, new byte[] { data[0] });
    }

    private static void requireFinish(boolean finish) {
        if (!finish) {
            throw new IllegalArgumentException("this engine has no continuation calls; pass all data at once with finish = true");
        }
    }
}
