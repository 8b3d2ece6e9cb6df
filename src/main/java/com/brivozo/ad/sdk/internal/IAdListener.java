/*
 * Callbacks for ad entry events, each of which may receive null. A load error instead reports the
 * site, slot id, request time and message.
 */
package com.brivozo.ad.sdk.internal;

import android.support.annotation.Nullable;

import com.brivozo.ad.sdk.MAdEntry;

public interface IAdListener {

    void onAdLoaded(@Nullable MAdEntry adEntry);

    void onAdCliked(@Nullable MAdEntry adEntry);

    void onAdImpressed(@Nullable MAdEntry adEntry);

    void onAdClosed(@Nullable MAdEntry adEntry);

    void onAdPlayCompleted(@Nullable MAdEntry adEntry);

    void onAdLoadError(String appSite, String slotId, long reqTime, String errorMsg);

}
