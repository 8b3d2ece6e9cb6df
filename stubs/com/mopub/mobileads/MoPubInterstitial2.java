// Stand-in for the MoPub SDK's MoPubInterstitial2: a plain fake ad service, no network.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial2 {

    public interface InterstitialAdListener2 {

        void onInterstitialLoaded(MoPubInterstitial2 interstitial);

        void onInterstitialFailed(MoPubInterstitial2 interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial2 interstitial);

        void onInterstitialClicked(MoPubInterstitial2 interstitial);

        void onInterstitialDismissed(MoPubInterstitial2 interstitial);
    }

    private final StandInAd<InterstitialAdListener2> standIn = new StandInAd<>();

    public MoPubInterstitial2(Context context, String adUnitId) {
        standIn.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener2 listener) {
        standIn.listener = listener;
    }

    public void load() {
        standIn.load(l -> l.onInterstitialLoaded(this),
                l -> l.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID));
    }

    public boolean isReady() {
        return standIn.ready;
    }

    public void show() {
        standIn.show(l -> l.onInterstitialShown(this), l -> l.onInterstitialDismissed(this));
    }

    public void destroy() {
        standIn.destroyed = true;
        standIn.ready = false;
        standIn.listener = null;
    }
}
