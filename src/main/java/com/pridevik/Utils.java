package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class Utils {

    @NonNull
    static <T> T requireNonNull(@Nullable T obj) {
        // Returns its argument, so it can wrap an expression, as in
        // printers.add(requireNonNull(p)).
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }

        // No stack trace when any cause in the chain is an UnknownHostException.
        Throwable cause = t;
        // Checks every cause in the chain, not just the top throwable; stops at a null cause.
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }

        // printStackTrace also prints the causes. The flush makes sure the text is in sw before
        // toString.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Compare two {@link CharSequence} arguments for equality.
     *
     * @param a first char-sequence
     * @param b second char-sequence
     * @return true if first and second are equal or both null,
     * false if either is null and the other isn't.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        int length;
        // Unequal lengths return false without a scan. Two Strings use String.equals; other types
        // compare char by char, so a StringBuilder "ab" equals the String "ab".
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

}
