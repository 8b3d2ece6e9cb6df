/*
 * Shows the ad object held by an AdMob entry, choosing how from the object's runtime type.
 * Interstitials and rewarded videos are shown by the SDK itself, while a banner AdView is moved
 * into the supplied container. A null ad, or a type matching none of the three branches, leaves
 * the method doing nothing.
 */
package com.brivozo.ad.sdk.plugin.admob;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdmobAdEntry extends MAdEntry {

    @Override
    public void showAd(@Nullable Context context, @Nullable MAdContainer adContainer) {
        if(getAd() == null) {
            return;
        }
        if(getAd() instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) getAd();
            // The interstitial is shown only once isLoaded is true; otherwise the call returns
            // without effect.
            if(interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } else if(getAd() instanceof AdView) {
            if (adContainer == null) {
                return;
            }
            // An Android view can have only one parent, and addView throws if the child still has
            // one, so the banner is first detached from any earlier container. A parent that is
            // not a ViewGroup offers no removeView, so the method returns instead.
            ViewParent oldParent = ((AdView) getAd()).getParent();
            if(oldParent != null) {
                if(!(oldParent instanceof ViewGroup)) {
                    return;
                }
                ((ViewGroup) oldParent).removeView((AdView)getAd());
            }
            // Clears whatever the container held before, then adds the banner sized to wrap its
            // own content.
            adContainer.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContainer.addView((AdView)getAd(), layoutParams);
        } else if(getAd() instanceof RewardedVideoAd) {
            RewardedVideoAd videoAd = (RewardedVideoAd) getAd();
            videoAd.show();
        }

    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
