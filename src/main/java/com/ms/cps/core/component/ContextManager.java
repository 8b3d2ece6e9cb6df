/*
 * Holds a process-wide application Context and the most recently registered Activity in static
 * fields, and offers thin accessors for system services, resources, preferences and package data
 * built on them. init must run before any accessor that reads the stored context; only appContext
 * checks this, while the others use the field directly. update sets the Activity that activity,
 * viewConfig and window use, and they see whatever was last passed, including null.
 */
package com.ms.cps.core.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.ms.cps.common.base.Preconditions;

public final class ContextManager {
    private static Context context;
    private static Activity currentActivity;

    public static Activity activity() {
        return currentActivity;
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static Context appContext() {
        Preconditions.check(context != null, "init first!");
        return context;
    }

    public static ApplicationInfo appInfo() {
        return context.getApplicationInfo();
    }

    public static AssetManager assetManager() {
        return context.getAssets();
    }

    /**
     * Context.checkSelfPermission exists only from API 23, hence the TargetApi annotation; callers
     * must check the build level themselves before calling this.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkSelfPermission(final String permName) {
        return context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
    }

    public static Configuration config() {
        return resources().getConfiguration();
    }

    public static ContentResolver contentResolver() {
        return context.getContentResolver();
    }

    /**
     * Stores the application context so the reference is not tied to the calling component, and
     * falls back to the given context when getApplicationContext returns null.
     */
    public static void init(@NonNull final Context context) {
        ContextManager.context = context.getApplicationContext();
        if (ContextManager.context == null) {
            ContextManager.context = context;
        }
    }

    public static PackageManager packageManager() {
        return context.getPackageManager();
    }

    public static Resources resources() {
        return context.getResources();
    }

    public static SharedPreferences sharedPreferences(final String name, final int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static ComponentName startService(final Intent service) {
        return context.startService(service);
    }

    /**
     * A null or empty name returns null without querying the system.
     */
    public static Object systemService(final String name) {
        Object result = null;
        if (!TextUtils.isEmpty(name)) {
            result = context.getSystemService(name);
        }
        return result;
    }

    public static void update(final Activity activity) {
        currentActivity = activity;
    }

    /**
     * Uses the Activity stored by update rather than the application context, so it depends on
     * update having been called.
     */
    public static ViewConfiguration viewConfig() {
        return ViewConfiguration.get(currentActivity);
    }

    /**
     * Requires update to have been called with a non-null Activity; otherwise activity() returns
     * null and this call throws a NullPointerException.
     */
    public static Window window() {
        return activity().getWindow();
    }

    public static WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
