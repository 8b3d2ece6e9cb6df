package com.ms.cps.common.base;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.core.Logger;

/**
 * Checks of the SDK's own assumptions. A failed check throws only while BuildConfig.debug is on;
 * otherwise it is logged and the caller goes on.
 */
public final class Preconditions {
    private static final String TAG = "Preconditions";

    private Preconditions() {
    }

    public static void check(boolean condition) {
        check(condition, "check failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            fail(new IllegalStateException(message));
        }
    }

    public static void assertTrue(boolean condition) {
        check(condition, "assertion failed");
    }

    public static void checkState(boolean condition) {
        check(condition, "illegal state");
    }

    /**
     * Reports a caught throwable; in debug it is rethrown, wrapped when it is checked.
     */
    public static void handleThrowable(Throwable t) {
        fail(t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t));
    }

    /**
     * Logs a throwable that the caller has already handled.
     */
    public static void report(Throwable t) {
        Logger.error(TAG, "reported: %s", android.util.Log.getStackTraceString(t));
    }

    public static void reportException(Exception e) {
        report(e);
    }

    private static void fail(RuntimeException e) {
        if (BuildConfig.debug) {
            throw e;
        }
        report(e);
    }
}
