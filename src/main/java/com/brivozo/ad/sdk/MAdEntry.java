/*
 * Serializable base for one loaded ad: it records the channel, slot, site, type, request and out
 * times, the ad object and extra text, and a subclass supplies showAd, with both of its arguments
 * allowed to be null. isCacheAd and toLogString judge and describe the entry against a caller's
 * query time.
 */
package com.brivozo.ad.sdk;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.Serializable;

public abstract class MAdEntry implements Serializable {

    private String channelName;

    private String slotId;

    private String appSite;

    private int adType;

    private long reqTime;

    private long outTime;

    /**
     * Held as Object, so serializing an entry succeeds only when the stored ad is itself
     * serializable or null.
     */
    private Object ad;

    private boolean innerApp;

    private String extras;

    public abstract void showAd(@Nullable Context context, @Nullable MAdContainer adPanel);

    /**
     * Always true here; a subclass may override it to report whether the ad can still be shown.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * True only when queryTime is strictly after reqTime: with reqTime 1000, a query at 999 or
     * 1000 gives false and one at 1001 gives true.
     */
    public boolean isCacheAd(long queryTime) {
        if (queryTime < reqTime || queryTime == reqTime) {
            return false;
        }
        return true;
    }

    public Object getAd() {
        return ad;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppSite() {
        return appSite;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getExtras() {
        return extras;
    }

    public long getOutTime() {
        return outTime;
    }

    public long getReqTime() {
        return reqTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isInnerApp() {
        return innerApp;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAppSite(String appSite) {
        this.appSite = appSite;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setInnerApp(boolean innerApp) {
        this.innerApp = innerApp;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String toLogString(long queryTime) {
        StringBuilder builder = new StringBuilder();
        builder.append("appsite: ").append(appSite).append("  channel: ").append(channelName)
                .append("  slotId: ").append(slotId).append("  isCache: ").append(isCacheAd(queryTime));
        return builder.toString();
    }
}
