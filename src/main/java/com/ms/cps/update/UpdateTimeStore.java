/*
 * Persists one timestamp per URL in the private SharedPreferences file "update_time". A URL never
 * saved reads as 0.
 */
package com.ms.cps.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.cps.statistic.StatisticConfig;

public class UpdateTimeStore {
    /**
     * Initialised when the class loads, so StatisticConfig must already hold a context before
     * either method is first called.
     */
    private static SharedPreferences prefs=StatisticConfig.getContext().getSharedPreferences("update_time", Context.MODE_PRIVATE);

    public static long getUpdateTime(String url){
        return prefs.getLong(url,0L);
    }

    public static void saveUpdateTime(String url, long time){
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getUpdateTime sees the new value.
        prefs.edit().putLong(url, time).apply();
    }
}
