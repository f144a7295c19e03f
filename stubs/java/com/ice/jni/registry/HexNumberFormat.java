/*
 * Stand-in for the unserved com.ice.jni.registry library: formats an int as hex text following a
 * pattern in which each 'X' is one upper-case hex digit (lowest digit rightmost) and any other
 * character is copied as is. "XXXXXXXX" gives all 32 bits, zero-padded.
 */
package com.ice.jni.registry;

public final class HexNumberFormat {

    private final String pattern;

    public HexNumberFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(int value) {
        char[] out = pattern.toCharArray();
        int rest = value;
        for (int i = out.length - 1; i >= 0; i--) {
            if (out[i] == 'X') {
                out[i] = Character.toUpperCase(Character.forDigit(rest & 0xF, 16));
                rest >>>= 4;
            }
        }
        if (rest != 0) {
            throw new IllegalArgumentException("value " + Integer.toHexString(value) + " has more hex digits than the pattern " + pattern);
        }
        return new String(out);
    }
}
