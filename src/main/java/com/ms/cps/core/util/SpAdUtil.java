/*
 * Caches ad data in SharedPreferences. An "adConfig" file holds the ad app key and a JSON form of
 * AdConfigCache. Each ad type gets its own preferences file, where JSON ResponseAdInfo entries are
 * keyed by the request's buildKey(). The config is also held in a static field:
 * getResponseAdConfig parses it from disk only until it is loaded, and refreshResponseAdConfig
 * writes that in-memory object back. A caller that changes the returned config must call refresh
 * for the change to persist. JSON that fails to parse is reported and treated as absent.
 */
package com.ms.cps.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.GsonProvider;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.net.model.AdRequestInfo;
import com.ms.cps.core.net.model.ResponseAdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告缓存工具
 */
public class SpAdUtil {

    private static final String AD_CONFIG = "adConfig";
    private static final String AD_APP_KEY = "adAppKey";
    /**
     * Remembers the SharedPreferences for each ad type, so the platform lookup runs only on the
     * first use of that type.
     */
    private static final Map<String, SharedPreferences> adInfoMap = new HashMap<>();
    // 广告配置缓存
    private static final SharedPreferences AD_CONFIG_SP = ContextManager.appContext()
            .getSharedPreferences(AD_CONFIG, Context.MODE_PRIVATE);


    // 清除广告缓存
    public static void clearResponseAdInfo(@NonNull AdRequestInfo request) {
        // On Android, putString with null acts like remove, so a later getResponseAdInfo for this
        // request returns null.
        getAdInfoSp(request.getAdType()).edit()
                .putString(request.buildKey(), null)
                .apply();
    }


    // 获取广告APPKey
    @NonNull
    public static String getAdAppKey() {
        // Returns an empty string, not null, when no key has been saved.
        return AD_CONFIG_SP.getString(AD_APP_KEY, "");
    }


    // 获取广告配置缓存
    @Nullable
    public static AdConfig getAdConfig(@NonNull String adType) {
        AdConfigCache responseAdConfig = getResponseAdConfig();
        if (responseAdConfig == null || responseAdConfig.getAdConfigs() == null) {
            return null;
        }
        // Only the first entry whose type matches is returned; later duplicates of the same type
        // are ignored.
        for (AdConfig adConfig : responseAdConfig.getAdConfigs()) {
            if (adType.equals(adConfig.getAdType())) {
                return adConfig;
            }
        }
        return null;
    }


    @NonNull
    private static SharedPreferences getAdInfoSp(@NonNull String adType) {
        // The ad type string is used directly as the preferences file name.
        SharedPreferences sp = adInfoMap.get(adType);
        if (sp == null) {
            sp = ContextManager.appContext().getSharedPreferences(
                    adType,
                    Context.MODE_PRIVATE);
            adInfoMap.put(adType, sp);
        }
        return sp;
    }


    // 广告配置缓存
    private static AdConfigCache sResponseAdConfig;

    @Nullable
    public static AdConfigCache getResponseAdConfig() {
        // Once loaded or saved, the in-memory copy is returned without rereading the disk.
        if (sResponseAdConfig != null) {
            return sResponseAdConfig;
        }
        String json = AD_CONFIG_SP.getString(AD_CONFIG, null);
        // A missing or empty value is not cached, so the next call reads the disk again.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            sResponseAdConfig = GsonProvider.getGson().fromJson(json, AdConfigCache.class);
            return sResponseAdConfig;
        } catch (Exception e) {
            // The field stays null after a failed parse, so every later call retries the parse and
            // reports again.
            Preconditions.reportException(e);
        }
        return null;
    }


    @Nullable
    public static ResponseAdInfo getResponseAdInfo(@NonNull AdRequestInfo request) {
        SharedPreferences sp = getAdInfoSp(request.getAdType());
        final String adInfo = sp.getString(request.buildKey(), null);
        if (TextUtils.isEmpty(adInfo)) {
            return null;
        }
        try {
            // Entries are not kept in memory, so each call reads and parses the stored JSON
            // afresh.
            return GsonProvider.getGson().fromJson(adInfo, ResponseAdInfo.class);
        } catch (Exception e) {
            Preconditions.reportException(e);
        }
        return null;
    }

    public static void refreshResponseAdConfig() {
        // 更新缓存
        if (sResponseAdConfig != null) {
            // Does nothing when the in-memory config is null, which is why saving null removes the
            // key itself.
            AD_CONFIG_SP.edit()
                    .putString(AD_CONFIG, GsonProvider.getGson().toJson(sResponseAdConfig))
                    .apply();
        }
    }

    // 保存广告APPKey
    public static void saveAdAppKey(@NonNull String adAppKey) {
        AD_CONFIG_SP.edit()
                .putString(AD_APP_KEY, adAppKey)
                .apply();
    }


    // 保存广告配置缓存
    public static void saveResponseAdConfig(@Nullable AdConfigCache adConfigCache) {
        sResponseAdConfig = adConfigCache;
        // Saving null clears the stored config too.
        if (adConfigCache == null) {
            AD_CONFIG_SP.edit().remove(AD_CONFIG).apply();
        }
        refreshResponseAdConfig();
    }


    /**
     * Replaces any entry already stored for the same type and key.
     */
    public static void saveResponseAdInfo(@NonNull AdRequestInfo request, @NonNull ResponseAdInfo responseAdInfo) {
        String val = GsonProvider.getGson().toJson(responseAdInfo);
        getAdInfoSp(request.getAdType()).edit()
                .putString(request.buildKey(), val)
                .apply();
    }


}
