package com.ms.cps.common.config;

/**
 * Runtime settings of the SDK. AdSdk.start writes them before startup runs, and every part of the
 * SDK reads them from here.
 */
public final class BuildConfig {
    public static String baseUrl;
    public static String statisticUrl;
    public static int versionCode;
    public static String versionName;
    public static boolean debug;

    private BuildConfig() {
    }
}
