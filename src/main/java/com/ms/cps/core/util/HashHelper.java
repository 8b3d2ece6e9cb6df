/*
 * Computes MD5 hex digests from bytes, from a string or from a collection of strings. The byte
 * version does the hashing. The string version builds on it, returns empty input unchanged and
 * falls back to a shortened input when hashing fails. The collection version feeds every item into
 * one digest.
 */
package com.ms.cps.core.util;

import com.ms.cps.common.util.StringChecker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public class HashHelper {
    public static String digestMd5(byte[] value) {
        if (value != null) {
            try {
                return StringChecker.toHex(MessageDigest.getInstance("MD5").digest(value));
            } catch (NoSuchAlgorithmException e) {
            }
        }
        // Reached for null input or when MD5 is unavailable.
        return null;
    }

    public static String digestMd5(String value) {
        // Null and the empty string come back unchanged rather than hashed.
        if (value == null || value.length() == 0) {
            return value;
        }
        String ret = digestMd5(value.getBytes());
        // Fall back to the (at most 32 chars long) input when hashing fails.
        if (StringChecker.isEmpty(ret)) {
            ret = value.substring(0, value.length() <= 32 ? value.length() : 32);
        }
        return ret;
    }

    public static String digestMd5(Collection<String> value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (String item : value) {
                // Items are fed in iteration order with no separator, so the result equals the MD5
                // of their concatenation; for example, ["ab","c"] and ["a","bc"] hash alike.
                md5.update(item.getBytes());
            }
            result = StringChecker.toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }
}
