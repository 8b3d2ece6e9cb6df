/*
 * Lazily creates a single InternalAdManager under the class lock on each call. If construction
 * throws, the error is printed and null is returned.
 */
package com.brivozo.ad.sdk.internal;

public class AdHelper {

    private static IAdManager adManager;

    private AdHelper() {
        //nothing to do
    }

    public static IAdManager getAdManager() {
        try {
            synchronized (AdHelper.class) {
                if (null == adManager) {
                    adManager = new InternalAdManager();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adManager;
    }
}
