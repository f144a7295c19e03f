/*
 * Stand-in for the unserved com.clear.cryptosystem library: file encryption in the CLEARStream
 * format with real AES-GCM from the JDK. a.txt encrypts to a.txt.clear, which decrypts back to
 * a.txt.
 */
package com.clear.cryptosystem;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;

public final class CLEARFile {

    private static final String CIPHER_SUFFIX = ".clear";

    CLEARFile() {
    }

    /** Writes clearTextFile + ".clear", replacing any file there; getCipherTextFile gives its path. */
    public CLEARResult encryptUSK(String clearTextFile, String key, CLEARMode.StreamingEncryptionUserSuppliedKeyMode mode) throws GeneralSecurityException, IOException {
        String cipherTextFile = clearTextFile + CIPHER_SUFFIX;
        Files.write(Paths.get(cipherTextFile), CLEARStream.seal(Files.readAllBytes(Paths.get(clearTextFile)), key, mode));
        CLEARResult result = new CLEARResult();
        result.cipherTextFile = cipherTextFile;
        return result;
    }

    /**
     * Reads the key text from keyFile (platform charset, as the callers write it) and writes the
     * cipher path minus ".clear", replacing any file there; getClearTextFile gives its path.
     */
    public CLEARResult decrypt(String cipherTextFile, String keyFile, CLEARMode.StreamingDecryptionMode mode) throws GeneralSecurityException, IOException {
        if (!cipherTextFile.endsWith(CIPHER_SUFFIX)) {
            throw new IOException("not a " + CIPHER_SUFFIX + " file: " + cipherTextFile);
        }
        String key = Files.readString(Paths.get(keyFile), Charset.defaultCharset());
        byte[] clear = CLEARStream.open(Files.readAllBytes(Paths.get(cipherTextFile)), key, mode);
        String clearTextFile = cipherTextFile.substring(0, cipherTextFile.length() - CIPHER_SUFFIX.length());
        Files.write(Paths.get(clearTextFile), clear);
        CLEARResult result = new CLEARResult();
        result.clearTextFile = clearTextFile;
        return result;
    }
}
