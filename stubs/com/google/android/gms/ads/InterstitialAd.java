// Stand-in for the Google AdMob SDK's InterstitialAd: a plain fake ad service, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final StandInAd standIn = new StandInAd();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        standIn.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        standIn.listener = listener;
    }

    public void loadAd(AdRequest request) {
        standIn.load();
    }

    public boolean isLoaded() {
        return standIn.loaded;
    }

    public void show() {
        if (!standIn.loaded) {
            return;
        }
        standIn.loaded = false;
        // Closing is posted right after opening, so the stub ends the ad without the user
        // dismissing it, unlike the real SDK.
        standIn.post(l -> {
            l.onAdOpened();
            l.onAdImpression();
        });
        standIn.post(AdListener::onAdClosed);
    }
}
