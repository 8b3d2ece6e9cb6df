/*
 * Mutable holder for a channel's app ID, app key and an untyped extras object, the argument
 * AMLoader.initChannel receives; no field is validated and each starts null.
 */
package com.brivozo.ad.sdk;

public class MInitParams {

    private String appId;
    private String appkey;
    private Object extras;

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public Object getExtras() {
        return extras;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
