/*
 * Computes SHA-512 digests of a string or of a file's contents, encoded with Base64.encode from
 * this package. Files are either read in one go or streamed, depending on their size.
 */
package com.calneno.common.util;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

public abstract class SHA512HashUtil {

    public static final int _BUFFER_SIZE = 33_554_432;

    public static String getSHA512(final String resource) throws Exception {
        final MessageDigest md = MessageDigest.getInstance("SHA-512");
        md.update(resource.getBytes());

        return Base64.encode(md.digest());
    }

    public static String getSHA512(final File file) throws Exception {
        String result = null;

        if (file != null) {
            // A null file, or one of length 0, gives null instead of a digest. File.length also
            // reports 0 for a missing file.
            if (file.length() > 0) {
                // Files up to _BUFFER_SIZE bytes are read whole into memory, and larger ones are
                // streamed in 1024-byte chunks. Both paths give the same digest for the same
                // bytes.
                if (file.length() <= _BUFFER_SIZE) {
                    result = smallFile(file);
                } else {
                    result = largeFile(file);
                }
            }
        }

        return result;
    }

    private static String largeFile(final File file) throws Exception {
        //  handle large file checksum
        final MessageDigest md = MessageDigest.getInstance("SHA-512");
        try (final InputStream fis = Files.newInputStream(Paths.get(file.getAbsolutePath()))) {
            byte[] buffer = new byte[1024];
            int nread;
            while ((nread = fis.read(buffer)) != -1) {
                md.update(buffer, 0, nread);
            }
        }

        return Base64.encode(md.digest());
    }

    private static String smallFile(final File file) throws Exception {
        final MessageDigest md = MessageDigest.getInstance("SHA-512");
        final byte[] fileBytes = Files.readAllBytes(Paths.get(file.getAbsolutePath()));
        return Base64.encode(md.digest(fileBytes));
    }
}
