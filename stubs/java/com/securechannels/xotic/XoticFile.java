/*
 * Stand-in for the unserved com.securechannels.xotic library: file encryption with real AES-GCM
 * from the JDK. a.txt encrypts to a.txt.xotic plus the key text in a.txt.xkf; a.txt.xotic
 * decrypts back to a.txt.
 */
package com.securechannels.xotic;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;

public final class XoticFile {

    private static final String CIPHER_SUFFIX = ".xotic";
    private static final String KEY_SUFFIX = ".xkf";

    XoticFile() {
    }

    /** Without overwrite, an existing cipher or key file makes this fail instead of being replaced. */
    public void doEncryptFile(String clearTextFile, String key, boolean overwrite) throws GeneralSecurityException, IOException {
        byte[] sealed = XoticEncryption.seal(Files.readAllBytes(Paths.get(clearTextFile)), key, null);
        OpenOption[] options = overwrite ? new OpenOption[0] : new OpenOption[] { StandardOpenOption.CREATE_NEW };
        Files.write(Paths.get(clearTextFile + CIPHER_SUFFIX), sealed, options);
        // Key files are plain text in the platform charset, as the callers write them.
        Files.write(Paths.get(clearTextFile + KEY_SUFFIX), key.getBytes(Charset.defaultCharset()), options);
    }

    /** Reads the key text from keyFile and writes the clear file at the cipher path minus ".xotic", replacing any file there. */
    public void doDecryptFile(String cipherTextFile, String keyFile) throws GeneralSecurityException, IOException {
        if (!cipherTextFile.endsWith(CIPHER_SUFFIX)) {
            throw new IOException("not a " + CIPHER_SUFFIX + " file: " + cipherTextFile);
        }
        String key = Files.readString(Paths.get(keyFile), Charset.defaultCharset());
        byte[] clear = XoticEncryption.open(Files.readAllBytes(Paths.get(cipherTextFile)), key, null);
        Path clearPath = Paths.get(cipherTextFile.substring(0, cipherTextFile.length() - CIPHER_SUFFIX.length()));
        Files.write(clearPath, clear);
    }
}
