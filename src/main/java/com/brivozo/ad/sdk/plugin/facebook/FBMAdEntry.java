/*
 * Displays a loaded Facebook Audience Network ad held by this entry, choosing the display path
 * from the ad object's runtime type. Native ads are bound into the caller's MAdContainer: icon and
 * image slots are swapped for Facebook's own views, text fields are filled, one ad-choices view is
 * added, and the views are registered for interaction. Banners and instream videos are moved into
 * the container, while interstitials and rewarded videos show themselves full screen. isAvailable
 * reports availability from the ad's invalidation state.
 */
package com.brivozo.ad.sdk.plugin.facebook;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdView;
import com.facebook.ads.InstreamVideoAdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

public class FBMAdEntry extends MAdEntry {
    @Override
    public void showAd(@Nullable Context context, @Nullable MAdContainer adContainer) {
        // With no ad set nothing is shown, so every branch below can rely on getAd() being
        // non-null.
        if (getAd() == null) return;

        if (getAd() instanceof NativeAd) { //原生广告，使用AdContainer的各组件
            if (null == adContainer)
                return;

            NativeAd fbNativeAd = (NativeAd) getAd();
            // Releases any views bound by an earlier showing before the fresh registration at the
            // end of this branch.
            fbNativeAd.unregisterView();

            // 无需显式设置广告点击事件，只要将含有广告内容的布局设置为可触摸即可
            List<View> clickableViews = new ArrayList<>();

            AdIconView adIconView = null;
            if (null != adContainer.getAdIcon()) {
                // The icon and image views are created only when the container has those slots;
                // otherwise null is passed for them to registerViewForInteraction.
                adIconView = new AdIconView(adContainer.getContext());
                adContainer.replaceAdView(adContainer.getAdIcon(), adIconView);
            }

            MediaView adImageView = null;
            if (null != adContainer.getAdImage()) {
                adImageView = new MediaView(adContainer.getContext());
                adContainer.replaceAdView(adContainer.getAdImage(), adImageView);
            }

            if (null != adContainer.getAdTitle()) {
                // The title shows the advertiser name, and only the title and button are passed as
                // clickable views.
                adContainer.getAdTitle().setText(fbNativeAd.getAdvertiserName());
                clickableViews.add(adContainer.getAdTitle());

            }
            if (null != adContainer.getAdSubTitle()) {
                adContainer.getAdSubTitle().setText(fbNativeAd.getAdBodyText());
            }

            //FB无AdLeftIcon
            if (null != adContainer.getAdLeftIcon())
                adContainer.getAdLeftIcon().setVisibility(View.GONE);

            //AdChoiceView
            AdChoicesView adChoicesView = new AdChoicesView(adContainer.getContext(), fbNativeAd, true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The width is overridden to a fixed 100 pixels while the height stays wrap content.
            lp.width = 100;
            // The one from an earlier showing goes, so the container holds a single ad-choices view.
            for (int i = adContainer.getChildCount() - 1; i >= 0; i--) {
                if (adContainer.getChildAt(i) instanceof AdChoicesView) adContainer.removeViewAt(i);
            }
            adContainer.addView(adChoicesView, lp);


            if (null != adContainer.getAdButton()) {
                // INVISIBLE keeps the button's layout space, and the button is still given its
                // text and still passed as clickable.
                adContainer.getAdButton().setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                adContainer.getAdButton().setText(fbNativeAd.getAdCallToAction());
                clickableViews.add(adContainer.getAdButton());
            }

            fbNativeAd.registerViewForInteraction(adContainer.getAdClickView(), adImageView, adIconView, clickableViews);
        }
        else if (getAd() instanceof InterstitialAd) {
            InterstitialAd fbInter = (InterstitialAd) getAd();
            // An interstitial that is not loaded or has been invalidated is skipped without any
            // callback.
            if (!fbInter.isAdLoaded() || fbInter.isAdInvalidated())
                return;
            else
                fbInter.show();
        }
        else if (getAd() instanceof AdView) { //横幅广告，使用AdContainer
            if (null == adContainer) {
                AdLog.printMessage("adContainer 不可用...");
                return;
            }
            AdView bannerAd = (AdView) getAd();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Clearing the container first also drops whatever an earlier native or banner showing
            // placed there.
            adContainer.removeAllViews();
            // A view has one parent, so a banner shown before leaves its earlier container.
            if (bannerAd.getParent() instanceof ViewGroup) ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            adContainer.addView(bannerAd, lp);

        }
        else if (getAd() instanceof InstreamVideoAdView) {
            if (null == adContainer)
                return;
            InstreamVideoAdView fbVideo = (InstreamVideoAdView) getAd();
            if (null == fbVideo || !fbVideo.isAdLoaded())
                return;
            if (fbVideo.isAdInvalidated())
                return;
            adContainer.removeAllViews();
            if (fbVideo.getParent() instanceof ViewGroup) ((ViewGroup) fbVideo.getParent()).removeView(fbVideo);
            adContainer.addView(fbVideo);
            // show is called only after the view is attached to the container.
            fbVideo.show();
        }
        else if (getAd() instanceof RewardedVideoAd) {
            RewardedVideoAd fbVideo = (RewardedVideoAd) getAd();
            // Rewarded video needs no container and is shown only once loaded.
            if (null == fbVideo || !fbVideo.isAdLoaded())
                return;
            fbVideo.show();
        }
    }

    @Override
    public boolean isAvailable() {
        if (getAd() != null) {
            // An Facebook Ad is available until invalidated; any other non-null object counts as
            // available, and null as not.
            if (getAd() instanceof Ad) {
                return !((Ad) getAd()).isAdInvalidated();
            }
            else return true;
        }
        else return false;
    }
}
