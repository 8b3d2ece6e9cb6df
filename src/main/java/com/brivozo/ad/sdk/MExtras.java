/*
 * Mutable holder for a load request's flag string and request time, passed to AMLoader.loadAd
 * alongside the slot.
 */
package com.brivozo.ad.sdk;

public class MExtras  {
    private String reqFlag;
    private long reqTime;

    public String getReqFlag() {
        return reqFlag;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqFlag(String reqFlag) {
        this.reqFlag = reqFlag;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }
}
