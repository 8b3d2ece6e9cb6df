// Stand-in for the MoPub SDK's MoPubInterstitial2: a plain fake ad service, no network.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubInterstitial2 {

    public interface InterstitialAdListener2 {

        void onInterstitialLoaded(MoPubInterstitial2 interstitial);

        void onInterstitialFailed(MoPubInterstitial2 interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial2 interstitial);

        void onInterstitialClicked(MoPubInterstitial2 interstitial);

        void onInterstitialDismissed(MoPubInterstitial2 interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener2 listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial2(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onInterstitialLoaded(MoPubInterstitial2.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial2.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(MoPubInterstitial2.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(MoPubInterstitial2.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
