/*
 * Shows an MS SDK ad held by an entry. An interstitial shows itself, and a banner is placed into
 * the caller's container with full width and its own height.
 */
package com.brivozo.ad.sdk.plugin.ms;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.ms.cps.sdk.BannerAd;
import com.ms.cps.sdk.InterstitialAd;

public class MSAdEntry extends MAdEntry {
    @Override
    public void showAd(@Nullable Context context, @Nullable MAdContainer adContainer) {
        // Nothing has been attached to this entry yet, so there is nothing to show.
        if (getAd() == null) {
            return;
        }

        // An interstitial draws its own screen, so it needs neither the context nor the container.
        if(getAd() instanceof  InterstitialAd)
        {
            ((InterstitialAd)getAd()).showAd();
        }
        else if( getAd() instanceof  BannerAd)
        {

            // A banner is a view and can only appear inside a container, so without one it is
            // logged and skipped.
            if(adContainer == null)
            {
                AdLog.printMessage("adContainer 不可用...");
                return;
            }

            RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            // Clearing the container first leaves the banner as its only child.
            adContainer.removeAllViews();
            // A view has one parent, so a banner shown before leaves its earlier container.
            BannerAd bannerAd = (BannerAd) getAd();
            if (bannerAd.getParent() instanceof ViewGroup) ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            adContainer.addView(bannerAd, params);
        }
    }
}
