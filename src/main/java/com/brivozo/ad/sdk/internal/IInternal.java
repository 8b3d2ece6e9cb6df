/*
 * Declares the same event names as IAdListener, except that each entry event also takes a Context,
 * while onAdLoadError has an identical signature. saveAdEntry stores an entry and returns a
 * boolean.
 */
package com.brivozo.ad.sdk.internal;

import android.content.Context;

import com.brivozo.ad.sdk.MAdEntry;

public interface IInternal {
    void onAdLoaded(Context context, MAdEntry adEntry);

    void onAdCliked(Context context, MAdEntry adEntry);

    void onAdImpressed(Context context, MAdEntry adEntry);

    void onAdClosed(Context context, MAdEntry adEntry);

    void onAdPlayCompleted(Context context, MAdEntry adEntry);

    void onAdLoadError(String appSite, String slotId, long reqTime, String errorMsg);

    boolean saveAdEntry(Context context, MAdEntry adEntry);
}
