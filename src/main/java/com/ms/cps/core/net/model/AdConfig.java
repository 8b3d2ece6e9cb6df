/*
 * Holds one ad placement's settings as read from JSON: ad type, placement id, interval, cap and
 * extra values. It also keeps a local counter with the time of its last bump. Callers call
 * increaseCount each time the placement is used and check isExpireCount to learn whether the cap
 * has been reached.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class AdConfig implements Serializable {
    @SerializedName("ad_type")
    private String adType;
    private int count;
    @SerializedName("extern")
    private Map<String, Object> extern;
    @SerializedName("interval_time")
    private long intervalTime;
    private long lastIncreaseTime;
    @SerializedName("max_count")
    private int maxCount;
    @SerializedName("pid")
    private String pid;

    public String getAdType() {
        return this.adType;
    }

    public Map<String, Object> getExtern() {
        return this.extern;
    }

    public String getPid() {
        return this.pid;
    }

    public long getRealIntervalTime() {
        return this.intervalTime;
    }

    /**
     * Records the moment of the bump before adding one, so lastIncreaseTime always matches the
     * latest count.
     */
    public void increaseCount() {
        this.lastIncreaseTime = System.currentTimeMillis();
        this.count++;
    }

    /**
     * True once count reaches maxCount; if max_count is absent or 0, maxCount stays 0 and this is
     * true from the start.
     */
    public boolean isExpireCount() {
        return this.count >= this.maxCount;
    }
}
