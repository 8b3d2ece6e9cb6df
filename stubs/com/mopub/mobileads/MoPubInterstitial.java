// Stand-in for the MoPub SDK's MoPubInterstitial: a plain fake ad service, no network.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final StandInAd<InterstitialAdListener> standIn = new StandInAd<>();

    public MoPubInterstitial(Context context, String adUnitId) {
        standIn.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        standIn.listener = listener;
    }

    public void load() {
        // The only failure the stub reports is MISSING_AD_UNIT_ID for an empty id; it never
        // reports NO_FILL, and a non-empty id always loads.
        standIn.load(l -> l.onInterstitialLoaded(this),
                l -> l.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID));
    }

    public boolean isReady() {
        return standIn.ready;
    }

    public void show() {
        // The dismissed callback is posted straight after the shown one, so the stub closes
        // without user action.
        standIn.show(l -> l.onInterstitialShown(this), l -> l.onInterstitialDismissed(this));
    }

    public void destroy() {
        standIn.destroyed = true;
        standIn.ready = false;
        standIn.listener = null;
    }
}
