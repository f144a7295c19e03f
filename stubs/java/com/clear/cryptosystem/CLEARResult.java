/*
 * Stand-in for the unserved com.clear.cryptosystem library: the outcome of one engine call. Only
 * the getters matching the call are filled, the others return null.
 */
package com.clear.cryptosystem;

public final class CLEARResult {

    String cipherTextString;
    String clearTextString;
    byte[] cipherText;
    byte[] clearText;
    String cipherTextFile;
    String clearTextFile;

    CLEARResult() {
    }

    /** Filled by CLEARString.encryptUSK. */
    public String getCipherTextString() {
        return cipherTextString;
    }

    /** Filled by CLEARString.decrypt. */
    public String getClearTextString() {
        return clearTextString;
    }

    /** Filled by CLEARStream.encryptUSKStart. */
    public byte[] getCipherText() {
        return cipherText;
    }

    /** Filled by CLEARStream.decryptStart. */
    public byte[] getClearText() {
        return clearText;
    }

    /** Filled by CLEARFile.encryptUSK. */
    public String getCipherTextFile() {
        return cipherTextFile;
    }

    /** Filled by CLEARFile.decrypt. */
    public String getClearTextFile() {
        return clearTextFile;
    }
}
