/*
 * Converts strings to and from text over a 45-character alphabet. encode turns each pair of UTF-8
 * bytes into three characters and a trailing odd byte into two, lowest digit first; decode
 * reverses this and reads the bytes as UTF-8.
 */
package com.calneno.common.util;

import java.nio.charset.StandardCharsets;

public abstract class Base45 {

    private static final String BASE45_CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";

    public static String encode(String input) {
        byte[] data = input.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; i += 2) {
            if (i + 1 < data.length) {
                // Example: bytes 65 and 66 give 16706, whose digits 11, 11 and 8 are written as B,
                // B, 8.
                int x = ((data[i] & 0xFF) << 8) + (data[i + 1] & 0xFF);
                sb.append(BASE45_CHARSET.charAt(x % 45));
                x /= 45;
                sb.append(BASE45_CHARSET.charAt(x % 45));
                x /= 45;
                sb.append(BASE45_CHARSET.charAt(x));
            } else {
                int x = data[i] & 0xFF;
                sb.append(BASE45_CHARSET.charAt(x % 45));
                x /= 45;
                sb.append(BASE45_CHARSET.charAt(x));
            }
        }
        return sb.toString();
    }

    public static String decode(String input) throws IllegalArgumentException {
        // Three characters give two bytes and a trailing pair gives one, so length*2/3 suffices;
        // e.g. 5 characters give 3 bytes.
        byte[] output = new byte[(input.length() * 2) / 3];
        int pos = 0;

        for (int i = 0; i < input.length(); i += 3) {
            int value = 0;
            if (i + 2 < input.length()) {
                value += BASE45_CHARSET.indexOf(input.charAt(i)) + (BASE45_CHARSET.indexOf(input.charAt(i + 1)) * 45) + ((BASE45_CHARSET.indexOf(input.charAt(i + 2)) * 45) * 45);
                output[pos++] = (byte) (value >> 8);
                output[pos++] = (byte) (value);
            } else {
                value += BASE45_CHARSET.indexOf(input.charAt(i)) + (BASE45_CHARSET.indexOf(input.charAt(i + 1)) * 45);
                output[pos++] = (byte) (value);
            }
        }
        return new String(output, 0, pos, StandardCharsets.UTF_8);
    }
}
