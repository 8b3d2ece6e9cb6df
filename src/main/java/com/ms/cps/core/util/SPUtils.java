/*
 * Keeps a single app-private SharedPreferences file, named from the package name plus
 * "_preferences", behind a lazily created shared instance with typed getters and setters. Each
 * setter opens its own editor and calls apply(), so the value is visible to reads at once while
 * the disk write happens in the background.
 */
package com.ms.cps.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.cps.common.util.DeviceInfo;
import com.ms.cps.core.component.ContextManager;

import java.util.Set;

// sp存储工具类
public class SPUtils {
    /**
     * Computed when the class is first loaded, so ContextManager must already hold the application
     * context before SPUtils is first touched.
     */
    public static final String SP_NAME = DeviceInfo.packageName(ContextManager.appContext()) + "_preferences";

    private static SPUtils instance;
    private SharedPreferences sp;

    private SPUtils() {
        sp = ContextManager.appContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }

        return instance;
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public Float getFloat(String key, Float defValue) {
        // The Float default is unboxed for the platform call, so passing null throws
        // NullPointerException instead of returning null.
        return sp.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, Long defValue) {
        // The Long default is unboxed too, so a null default throws NullPointerException.
        return sp.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) { return sp.getStringSet(key, defValue); }

    public void putBoolean(String key, boolean data) {
        sp.edit().putBoolean(key, data).apply();
    }

    public void putFloat(String key, float data) {
        sp.edit().putFloat(key, data).apply();
    }

    public void putInt(String key, int data) {
        sp.edit().putInt(key, data).apply();
    }

    public void putLong(String key, long data) {
        sp.edit().putLong(key, data).apply();
    }

    public void putString(String key, String data) {
        sp.edit().putString(key, data).apply();
    }

    public void putStringSet(String key, Set dataSet){ sp.edit().putStringSet(key, dataSet).apply(); }
}
