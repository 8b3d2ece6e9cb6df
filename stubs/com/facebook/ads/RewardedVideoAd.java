// Stand-in for the Facebook Audience Network SDK's RewardedVideoAd: a plain fake ad service, no network.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final StandInAd<RewardedVideoAdListener> standIn;

    public RewardedVideoAd(Context context, String placementId) {
        standIn = new StandInAd<>(this, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
        // The stub calls completion and close straight after the impression, without the viewer
        // watching, unlike the real SDK.
        standIn.show(l -> l.onLoggingImpression(this), l -> {
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        standIn.loaded = false;
        standIn.destroyed = true;
        standIn.listener = null;
    }
}
