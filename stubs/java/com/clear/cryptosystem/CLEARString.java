/*
 * Stand-in for the unserved com.clear.cryptosystem library: string encryption with real AES-GCM
 * from the JDK. Cipher text is Base64, so it fits text columns; the header mode puts an
 * authenticated "SJ1:" prefix in front, the headerless mode leaves it out.
 */
package com.clear.cryptosystem;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

/**
 * Turns UTF-8 text into Base64 in a CLEARResult through CLEAR.seal, and back through CLEAR.open.
 * The header mode prefixes "SJ1:" and passes its bytes to both calls; decrypting in that mode
 * throws when the prefix is missing.
 */
public final class CLEARString {

    private static final String HEADER = "SJ1:";
    private static final byte[] HEADER_BYTES = HEADER.getBytes(StandardCharsets.US_ASCII);

    CLEARString() {
    }

    public CLEARResult encryptUSK(String clearText, String key, CLEARMode.SingleJobEncryptionUserSuppliedKeyMode mode) throws GeneralSecurityException {
        byte[] clear = clearText.getBytes(StandardCharsets.UTF_8);
        CLEARResult result = new CLEARResult();
        result.cipherTextString = switch (mode) {
            case SINGLE_JOB_USER_SUPPLIED_KEY -> HEADER + Base64.getEncoder().encodeToString(CLEAR.seal(clear, key, HEADER_BYTES));
            case SINGLE_JOB_USER_SUPPLIED_KEY_HEADERLESS -> Base64.getEncoder().encodeToString(CLEAR.seal(clear, key, null));
        };
        return result;
    }

    public CLEARResult decrypt(String cipherText, String key, CLEARMode.SingleJobDecryptionMode mode) throws GeneralSecurityException {
        byte[] clear = switch (mode) {
            case SINGLE_JOB_KEY -> {
                if (!cipherText.startsWith(HEADER)) {
                    throw new GeneralSecurityException("cipher text has no " + HEADER + " header");
                }
                yield CLEAR.open(decode(cipherText.substring(HEADER.length())), key, HEADER_BYTES);
            }
            case SINGLE_JOB_KEY_HEADERLESS -> CLEAR.open(decode(cipherText), key, null);
        };
        CLEARResult result = new CLEARResult();
        result.clearTextString = new String(clear, StandardCharsets.UTF_8);
        return result;
    }

    private static byte[] decode(String base64) throws GeneralSecurityException {
        try {
            return Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("cipher text is not Base64", e);
        }
    }
}
