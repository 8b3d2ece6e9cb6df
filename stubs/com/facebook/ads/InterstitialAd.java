// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a plain fake ad service, no network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final StandInAd<InterstitialAdListener> standIn;

    public InterstitialAd(Context context, String placementId) {
        standIn = new StandInAd<>(this, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        standIn.listener = listener;
    }

    public void loadAd() {
        standIn.load();
    }

    public boolean isAdLoaded() {
        return standIn.loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return standIn.invalidated();
    }

    public void show() {
        // The dismissed callback is posted right after the displayed one, so the stub closes the
        // ad without waiting for the user, as the real SDK does.
        standIn.show(l -> {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
        }, l -> l.onInterstitialDismissed(this));
    }
}
