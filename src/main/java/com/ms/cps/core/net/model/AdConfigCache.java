/*
 * Wraps a list of ad configs with a creation time and a lifetime, and reports the whole set as
 * expired once that lifetime has passed.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfigCache {
    @SerializedName("ad_config")
    private List<AdConfig> adConfigs;
    @SerializedName("create_time")
    private long createTime = System.currentTimeMillis();
    @SerializedName("expire_interval_time")
    private long expireIntervalTime;

    public List<AdConfig> getAdConfigs() {
        return this.adConfigs;
    }

    /**
     * For example, creation at 1000 with a lifetime of 500 is expired once the clock passes 1500.
     */
    public boolean isExpired() {
        return this.createTime + this.expireIntervalTime < System.currentTimeMillis();
    }
}
