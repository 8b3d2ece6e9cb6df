/*
 * Stores and reads single typed values in one private SharedPreferences file. The runtime class of
 * the value or default selects the matching typed getter or setter, so both methods support
 * Integer, Boolean, String, Float and Long.
 */
package com.brivozo.ad.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP 工具类
 * <p>保存
 * <p>获取
 * <p>清理
 */
public class MSPUtils {
    private static final String PREFS_FILE_NAME="sdk_name_system_config";

    private MSPUtils() {
    }

    /**
     * 清理
     * @param context
     */
    public static void clear(Context context){
        // Removes every key in the file. apply() writes to disk asynchronously.
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The default must be non-null, because its class picks the type to read. For example, a
     * default of 0 reads the key with getInt, and a default of 0L reads it with getLong.
     */
    public static Object getData(Context c, String key, Object defaultValue){
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        }else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        // Any other default type reads nothing and returns null.
        return null;
    }

    /**
     * The data must be non-null, because its class picks the setter. A value of any other type
     * writes nothing, and the empty edit is still applied.
     */
    public static void saveData(Context context, String key, Object data) {
        String type = data.getClass().getSimpleName();
        SharedPreferences  sp  = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        }else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        }else if ("String".equals(type)) {
            editor.putString(key, (String) data);
        }else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        }else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        }
        editor.apply();
    }

}
