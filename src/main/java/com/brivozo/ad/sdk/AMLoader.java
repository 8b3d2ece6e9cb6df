/*
 * Abstract base for a channel's ad loader: a subclass implements loadAd and reports each outcome
 * through the callback methods, which forward to the IInternal handed over by setiInternal.
 * setiInternal must run before any callback, since every forwarding method dereferences that field
 * and throws NullPointerException while it is null. prepareLoad, destory and initChannel are empty
 * hooks a subclass may override. A static list of activity class names is shared by all loaders.
 */
package com.brivozo.ad.sdk;

import android.content.Context;

import com.brivozo.ad.sdk.internal.IInternal;

import java.util.ArrayList;

public abstract class AMLoader {

    /**
     * Shared by all loaders, unsynchronized and accepting duplicates; getAdActivities returns this
     * same list, so callers can change it.
     */
    private static final ArrayList<String> registeredAdActivities = new ArrayList<String>();

    public static ArrayList<String> getAdActivities() {
        return registeredAdActivities;
    }

    public static void registerAdActivities(String className) {
        registeredAdActivities.add(className);
    }

    private IInternal internal;

    public abstract void loadAd(Context context, MSlot slot, MExtras params);

    public void prepareLoad() {
    }

    public void destory() {
    }

    public void initChannel(Context context, MInitParams initParams) {
    }

    /**
     * Only context and adEntry reach IInternal, and its result is returned as is.
     */
    protected boolean saveAdEntry(Context context, MSlot slot, MAdEntry adEntry, final long reqTime) {
        return internal.saveAdEntry(context, adEntry);
    }

    public void onAdLoadError(String appSite, String slotId, final long reqTime, String errorMsg) {
        internal.onAdLoadError(appSite, slotId, reqTime, errorMsg);
    }

    public void adLoaded(Context context, MAdEntry adEntry) {
        internal.onAdLoaded(context, adEntry);
    }

    public void onAdImpressed(Context context, MAdEntry adEntry) {
        internal.onAdImpressed(context, adEntry);
    }

    public void onAdCliked(Context context, MAdEntry adEntry) {
        internal.onAdCliked(context, adEntry);
    }

    public void onAdPlayCompleted(Context context, MAdEntry adEntry) {
        internal.onAdPlayCompleted(context, adEntry);
    }

    public void onAdClosed(Context context, MAdEntry adEntry) {
        internal.onAdClosed(context, adEntry);
    }

    public void setiInternal(IInternal iInternal) {
        this.internal = iInternal;
    }
}
