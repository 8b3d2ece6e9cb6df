/*
 * Shows MoPub ads built by the loader, choosing the path from the ad's type. Interstitials display
 * themselves only when ready, while a banner is detached from any current parent and added full
 * width to the caller's container. isAvailable treats interstitials as available only while ready
 * and any other non-null ad as always available.
 */
package com.brivozo.ad.sdk.plugin.mopub;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class MopubAdEntry extends MAdEntry {

    @Override
    public void showAd(@Nullable Context context, @Nullable MAdContainer adContainer) {
        if (getAd() == null) return;

        if (getAd() instanceof MoPubInterstitial) { //插屏广告
            MoPubInterstitial mopubInterstitialAd = (MoPubInterstitial) getAd();
            if (mopubInterstitialAd.isReady()) mopubInterstitialAd.show();
        }
        else if (getAd() instanceof MoPubView) { //横幅广告
            if (null == adContainer) return;
            MoPubView mopubBanner = (MoPubView) getAd();

            ViewParent viewParent = mopubBanner.getParent();
            if (viewParent != null) {
                // A parent that is not a ViewGroup can't release the banner, so the banner is not
                // shown at all.
                if (! (viewParent instanceof ViewGroup) ) {
                    return;
                }
                ((ViewGroup)viewParent).removeView(mopubBanner);
            }
            adContainer.removeAllViews();

            // The banner fills the container's width and wraps its content's height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContainer.addView(mopubBanner, layoutParams);
        }
    }

    @Override
    public boolean isAvailable() {
        // Example: a loaded but not yet ready interstitial gives false; a banner gives true as
        // soon as it is set.
        return (getAd() != null
                && (!(getAd() instanceof MoPubInterstitial) || ((MoPubInterstitial) getAd()).isReady()));
    }
}
