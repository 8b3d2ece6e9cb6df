/*
 * Mutable holder for one ad load: the site, a start time and period, an ad container and the
 * IAdListener to notify. Nothing here checks or relates the values, and every field starts at null
 * or 0.
 */
package com.brivozo.ad.sdk;

import com.brivozo.ad.sdk.internal.IAdListener;

public class MLoadParams {

    private String appSite;

    private long loadStart;

    private long loadPeriod;

    private MAdContainer adContainer;

    private IAdListener iAdListener;


    public MAdContainer getAdContainer() {
        return adContainer;
    }

    public String getAppSite() {
        return appSite;
    }

    public long getLoadPeriod() {
        return loadPeriod;
    }

    public long getLoadStart() {
        return loadStart;
    }

    public IAdListener getiAdListener() {
        return iAdListener;
    }


    public void setAdContainer(MAdContainer adContainer) {
        this.adContainer = adContainer;
    }

    public void setAppSite(String appSite) {
        this.appSite = appSite;
    }

    public void setLoadPeriod(long loadPeriod) {
        this.loadPeriod = loadPeriod;
    }

    public void setLoadStart(long loadStart) {
        this.loadStart = loadStart;
    }

    public void setiAdListener(IAdListener iAdListener) {
        this.iAdListener = iAdListener;
    }
}
