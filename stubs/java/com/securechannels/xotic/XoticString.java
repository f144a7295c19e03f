/*
 * Stand-in for the unserved com.securechannels.xotic library: string encryption with real AES-GCM
 * from the JDK (UTF-8 text, IV in front of the cipher bytes).
 */
package com.securechannels.xotic;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public final class XoticString {

    XoticString() {
    }

    /** Element 0 of the result is the cipher bytes. */
    public Object[] doEncryptString(String clearText, String key) throws GeneralSecurityException {
        return new Object[] { XoticEncryption.seal(clearText.getBytes(StandardCharsets.UTF_8), key, null) };
    }

    public String doDecryptString(byte[] cipherData, String key) throws GeneralSecurityException {
        return new String(XoticEncryption.open(cipherData, key, null), StandardCharsets.UTF_8);
    }
}
