/*
 * Stand-in for the unserved com.clear.cryptosystem library: factories for the file, string and
 * stream engines and the key tool, with real AES-GCM encryption and HMAC-SHA256 from the JDK.
 */
package com.clear.cryptosystem;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CLEAR {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    static final SecureRandom RANDOM = new SecureRandom();

    private CLEAR() {
    }

    public static CLEARFile clearFile() {
        return new CLEARFile();
    }

    public static CLEARString clearString() {
        return new CLEARString();
    }

    public static CLEARStream clearStream() {
        return new CLEARStream();
    }

    public static CLEARKeyTool clearKeyTool() {
        return new CLEARKeyTool();
    }

    /** AES-256-GCM under SHA-256 of the key text; the result is a fresh IV followed by cipher text and tag. */
    static byte[] seal(byte[] clear, String key, byte[] aad) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(key, ""), "AES"), new GCMParameterSpec(TAG_BITS, iv));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        byte[] body = cipher.doFinal(clear);
        byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, sealed, IV_LENGTH, body.length);
        return sealed;
    }

    /** Reverses seal; fails if the key, the extra authenticated data or the bytes do not match. */
    static byte[] open(byte[] sealed, String key, byte[] aad) throws GeneralSecurityException {
        if (sealed.length < IV_LENGTH + TAG_BITS / 8) {
            throw new GeneralSecurityException("cipher data too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256(key, ""), "AES"), new GCMParameterSpec(TAG_BITS, sealed, 0, IV_LENGTH));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        return cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
    }

    /** HMAC-SHA256 under a key derived from the key text apart from the AES key. */
    static byte[] hmac(byte[] data, int length, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(sha256(key, "hmac:"), "HmacSHA256"));
        mac.update(data, 0, length);
        return mac.doFinal();
    }

    private static byte[] sha256(String key, String label) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest((label + key).getBytes(StandardCharsets.UTF_8));
    }
}
