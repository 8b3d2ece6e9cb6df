/*
 * Callback with a single no-argument onInit method and no result.
 */
package com.brivozo.ad.sdk;

public interface IMSdkListener {
    void onInit();
}
