/*
 * Stand-in for the unserved com.securechannels.xotic library: byte array encryption with real
 * AES-GCM from the JDK, optionally behind a format header and optionally deflate-compressed.
 */
package com.securechannels.xotic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class XoticMedia {

    private static final byte[] HEADER = "XMD1".getBytes(StandardCharsets.US_ASCII);
    private static final byte RAW = 0;
    private static final byte DEFLATED = 1;

    XoticMedia() {
    }

    /**
     * Output: [header if withHeader] IV, then AES-GCM of one flag byte (deflated or not) and the
     * payload. The header is authenticated, so it must be expected again on decryption.
     */
    public byte[] doEncryptData(byte[] clearData, String key, boolean withHeader, boolean compress) throws GeneralSecurityException {
        byte[] payload = compress ? deflate(clearData) : clearData;
        byte[] inner = new byte[payload.length + 1];
        inner[0] = compress ? DEFLATED : RAW;
        System.arraycopy(payload, 0, inner, 1, payload.length);
        byte[] sealed = XoticEncryption.seal(inner, key, withHeader ? HEADER : null);
        if (!withHeader) {
            return sealed;
        }
        byte[] out = Arrays.copyOf(HEADER, HEADER.length + sealed.length);
        System.arraycopy(sealed, 0, out, HEADER.length, sealed.length);
        return out;
    }

    /** The IV is read from the data itself. Element 0 of the result is the clear bytes. */
    public Object[] doDecryptDataWithInit(byte[] cipherData, String key, boolean withHeader) throws GeneralSecurityException {
        byte[] sealed = cipherData;
        if (withHeader) {
            if (cipherData.length < HEADER.length || !Arrays.equals(HEADER, Arrays.copyOf(cipherData, HEADER.length))) {
                throw new GeneralSecurityException("cipher data has no format header");
            }
            sealed = Arrays.copyOfRange(cipherData, HEADER.length, cipherData.length);
        }
        byte[] inner = XoticEncryption.open(sealed, key, withHeader ? HEADER : null);
        byte[] payload = Arrays.copyOfRange(inner, 1, inner.length);
        if (inner[0] == DEFLATED) {
            payload = inflate(payload);
        } else if (inner[0] != RAW) {
            throw new GeneralSecurityException("unknown payload flag " + inner[0]);
        }
        return new Object[] { payload };
    }

    private static byte[] deflate(byte[] data) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(buffer)) {
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws GeneralSecurityException {
        try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new GeneralSecurityException("cannot inflate payload", e);
        }
    }
}
