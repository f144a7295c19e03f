/*
 * Reversibly scrambles strings by XOR with a repeating key and carries the result as Base64 text.
 */
package com.calneno.common.util;

public abstract class StringXOR {

    public static String encode(final String resource, final String key) {
        return Base64.encode(xorWithKey(resource.getBytes(), key.getBytes()));
    }

    public static String decode(final String resource, final String key) {
        return new String(xorWithKey(Base64.decode(resource) , key.getBytes()));
    }

    private static byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];

        for (int i = 0; i < a.length; i++) {
            // The key repeats: with a 3-byte key, byte 4 uses key[1]. XOR-ing twice with the same
            // key restores the input.
            out[i] = (byte) (a[i] ^ key[i%key.length]);
        }
        return out;
    }
}
