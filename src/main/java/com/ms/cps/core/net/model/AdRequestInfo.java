/*
 * Request body for fetching offers, with fields named for the server's JSON keys. The required ids
 * and type are set once in the constructor. The same object also yields buildKey, a string that
 * tells requests apart, and exposes a few of its ids.
 */
package com.ms.cps.core.net.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AdRequestInfo {
    @SerializedName("app_id")
    private String appId;
    @SerializedName("asset_type")
    private String assetType;
    @SerializedName("country")
    private String country;
    @SerializedName("lang")
    private String lang;
    @SerializedName("pid")
    private String pid;
    @SerializedName("req_num")
    private int reqNum;
    @SerializedName("ad_type")
    private String adType;

    public AdRequestInfo(@NonNull String appId, @NonNull String pid, @NonNull String adType, String lang, String country, String assetType, int reqNum) {
        this.appId = appId;
        this.pid = pid;
        this.adType = adType;
        this.lang = lang;
        this.country = country;
        this.assetType = assetType;
        // A request count of 0 or below becomes 1, so every request asks for at least one ad.
        if (reqNum > 0) {
            this.reqNum = reqNum;
        }
        else {
            this.reqNum = 1;
        }
    }

    @NonNull
    public String getAdType() {
        return adType;
    }

    /**
     * Fields are joined with no separator, and null fields appear as the text "null", so the key
     * is simply this concatenation.
     */
    public String buildKey() {
        return appId + pid + adType + lang + country + assetType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPid() {
        return pid;
    }
}
