// Stand-in for the Facebook Audience Network SDK's InstreamVideoAdView: a plain fake video ad view, no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class InstreamVideoAdView extends FrameLayout implements Ad {

    private final StandInAd<InstreamVideoAdListener> standIn;

    public InstreamVideoAdView(Context context, String placementId, AdSize adSize) {
        super(context);
        standIn = new StandInAd<>(this, placementId);
        setOnClickListener(v -> standIn.call(l -> l.onAdClicked(this)));
    }

    public void setAdListener(InstreamVideoAdListener listener) {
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
        // Unlike the real SDK, the stub reports the video complete right after the impression,
        // without any video playing.
        standIn.show(l -> l.onLoggingImpression(this), l -> l.onAdVideoComplete(this));
    }
}
