/*
 * Supplies a per-install user id, kept in a static field after the first call. It looks first in
 * shared preferences, then in system settings, and if neither holds a value it makes a random
 * UUID. A value that was not already in the preferences is written to both stores, so later runs
 * find it in the preferences.
 */
package com.ms.cps.core.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.ms.cps.core.component.ContextManager;

import java.util.UUID;

public class IdHelper {
    private static final String USER_HASH_KEY = "monetize_user_hash";
    private static String sUserHash;

    public static String generateUserHash() {
        boolean syncStore = false;
        // Once the id is set, every later call returns it without touching either store.
        if (TextUtils.isEmpty(sUserHash)) {
            sUserHash = getFromSp();
            if (TextUtils.isEmpty(sUserHash)) {
                sUserHash = getFromSetting();
                // Set as soon as the preferences are empty, so an id found in settings, or a new
                // UUID, gets stored in both places.
                syncStore = true;
            }
            if (TextUtils.isEmpty(sUserHash)) {
                sUserHash = UUID.randomUUID().toString();
            }
            // Only written back when the preferences did not hold a value yet.
            if (syncStore) {
                // Settings goes first; its failures are swallowed in setToSetting, so the
                // preferences are still written.
                setToSetting(sUserHash);
                setToSp(sUserHash);
            }
        }
        return sUserHash;
    }

    private static String getFromSp() {
        return SPUtils.getInstance().getString(USER_HASH_KEY, null);
    }

    private static void setToSp(String value) {
        SPUtils.getInstance().putString(USER_HASH_KEY, value);
    }

    private static String getFromSetting() {
        return Settings.System.getString(ContextManager.contentResolver(), USER_HASH_KEY);
    }

    private static void setToSetting(String value) {
        // Any exception from the settings write is ignored, so a refused write does not stop id
        // generation.
        try {
            Settings.System.putString(ContextManager.contentResolver(), USER_HASH_KEY, value);
        } catch (Exception e) {
        }
    }
}
