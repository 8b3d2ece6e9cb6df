/*
 * Provides null-safe empty and default checks, a UTF-8 charset constant, and lower-case hex
 * encoding of bytes.
 */
package com.ms.cps.common.util;

import java.nio.charset.Charset;

/**
 * String helpers of the SDK; text is encoded as UTF-8.
 */
public final class StringChecker {
    public static final Charset charset = Charset.forName("UTF-8");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringChecker() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static String orDefault(String value, String defaultValue) {
        // An empty string counts as missing; for example, orDefault("", "x") returns "x".
        return isEmpty(value) ? defaultValue : value;
    }

    /**
     * Lower-case hex, two characters a byte.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension. For byte -1 (0xFF), >> 4 gives -1, and & 0xF gives
            // 15, so the character is 'f' and the pair is "ff".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(chars);
    }
}
