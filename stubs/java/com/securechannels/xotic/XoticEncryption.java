/*
 * Stand-in for the unserved com.securechannels.xotic library: factories for the string, data and
 * file engines and the key tool, with real AES-GCM encryption from the JDK.
 */
package com.securechannels.xotic;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class XoticEncryption {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private XoticEncryption() {
    }

    public static XoticString xoticString() {
        return new XoticString();
    }

    public static XoticMedia xoticMedia() {
        return new XoticMedia();
    }

    public static XoticFile xoticFile() {
        return new XoticFile();
    }

    public static XoticKeyTool xoticKeyTool() {
        return new XoticKeyTool();
    }

    /** AES-256-GCM under SHA-256 of the key text; the result is a fresh IV followed by cipher text and tag. */
    static byte[] seal(byte[] clear, String key, byte[] aad) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(TAG_BITS, iv));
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
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(TAG_BITS, sealed, 0, IV_LENGTH));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        return cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
