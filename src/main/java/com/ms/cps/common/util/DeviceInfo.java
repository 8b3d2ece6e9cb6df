package com.ms.cps.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's package name and version, as the package manager reports them.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String packageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Null when the package manager does not know the app.
     */
    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
