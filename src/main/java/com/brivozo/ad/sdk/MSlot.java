/*
 * Configuration of one ad slot: which channel and slot ID serve which site and ad type, plus a
 * request delay and active, caching and in-app flags. isEqual defines slot identity by site,
 * channel, slot ID and type only, and toString joins the same four fields with pipes, e.g.
 * Revive|admob|id|4.
 */
package com.brivozo.ad.sdk;

public class MSlot {
    private String channelName;

    private String appSite;

    private String slotId;

    private long reqDelay;

    private int adType;

    private boolean actived;

    private boolean allowCache;

    /**
     * Null-safe comparison: two nulls are equal, and a null against a non-null is not.
     */
    private boolean valuesEqual(Object value1, Object value2) {
        if (value1 == value2) return true;
        if (value1 != null && value1.equals(value2)) return true;
        return false;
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

    public long getReqDelay() {
        return reqDelay;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isActived() {
        return actived;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    /**
     * other must not be null. The int adType is boxed to Integer, so valuesEqual compares it by
     * value; reqDelay and the flags are ignored.
     */
    public boolean isEqual(MSlot other) {
        return valuesEqual(other.appSite, appSite)
                && valuesEqual(other.channelName, channelName)
                && valuesEqual(other.slotId, slotId)
                && valuesEqual(other.adType, adType);
    }

    public boolean isInnerApp() {
        return innerApp;
    }

    private boolean innerApp;

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    public void setAppSite(String appSite) {
        this.appSite = appSite;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setInnerApp(boolean innerApp) {
        this.innerApp = innerApp;
    }

    public void setReqDelay(long reqDelay) {
        this.reqDelay = reqDelay;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String toString() {
        return appSite + "|" + channelName + "|" + slotId + "|" + adType;
    }
}
