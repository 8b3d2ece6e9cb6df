/*
 * Connects the MS SDK to the generic ad loader. loadAd picks a banner or interstitial path by slot
 * type. Each path builds an SDK ad and a request keyed by the slot id, and registers a listener.
 * The ad is added to loadingAds before loading starts. On success the listener fills an MSAdEntry,
 * stores it through saveAdEntry and then reports it. Show, close and click events are forwarded to
 * the base class with that same entry. initChannel must start the SDK with the app id before ads
 * are requested.
 */
package com.brivozo.ad.sdk.plugin.ms;

import android.content.Context;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IAdChannel;
import com.brivozo.ad.sdk.IMAdType;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MInitParams;
import com.brivozo.ad.sdk.MSlot;
import com.ms.cps.sdk.Ad;
import com.ms.cps.sdk.AdListener;
import com.ms.cps.sdk.AdRequest;
import com.ms.cps.sdk.AdSdk;
import com.ms.cps.sdk.BannerAd;
import com.ms.cps.sdk.InterstitialAd;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MSLoader extends AMLoader {
    /**
     * The SDK holds a loading ad only weakly, so each ad stays here until its loaded or error
     * callback.
     */
    private final Set<Ad> loadingAds = Collections.synchronizedSet(new HashSet<Ad>());

    /**
     * 加载广告
     *
     * @param context
     * @param slot
     * @param extras
     */
    @Override
    public void loadAd(Context context, MSlot slot, MExtras extras) {
        // Only Banner and Interstitial are handled. Any other type returns without a load and
        // without an error callback.
        switch (slot.getAdType()) {
            case IMAdType.Banner:
                loadBannerAd(context, slot, extras);
                break;

            case IMAdType.Interstitial:
                loadInterstitialAd(context, slot, extras);
                break;

            default:
                break;
        }

    }

    //加载 banner
    private void loadBannerAd(final Context context, final MSlot slot, final MExtras extras) {
        // The banner is a view, so it needs the context. The entry is created now so that every
        // callback below shares it.
        final BannerAd adView = new BannerAd(context);
        final MSAdEntry adEntry = new MSAdEntry();
        AdRequest adRequest = AdRequest.newBuilder().pub(slot.getSlotId()).build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdError(Ad ad, int errCode, String msg) {
                // Removing the ad from loadingAds ends its strong reference, on failure as on
                // success.
                loadingAds.remove(adView);
                // The message joins both values, for example code 3 and msg "timeout" give "[
                // error code ] 3 [ error message ] timeout".
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + errCode + " [ error message ] " + msg);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadingAds.remove(adView);
                // The entry takes the ad from the SDK and its identity from the slot. Its request
                // time and flag come from the extras.
                adEntry.setAd(adView);
                adEntry.setChannelName(IAdChannel.ms);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());

                // The loaded callback fires only when saveAdEntry returns true. If it returns
                // false, the ad is dropped.
                if (saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            @Override
            public void onAdShowed(Ad ad) {
                onAdImpressed(context, adEntry);
            }

            @Override
            public void onAdClosed(Ad ad) {
                // The qualifier is required because inside the listener a plain onAdClosed would
                // find the listener's own method, which takes an Ad.
                MSLoader.this.onAdClosed(context, adEntry);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onAdCliked(context, adEntry);
            }
        });

        // The ad is added before loadAd so that the reference exists before any callback can
        // remove it.
        loadingAds.add(adView);
        adView.loadAd(adRequest);
    }

    //加载插屏
    private void loadInterstitialAd(final Context context, final MSlot slot, final MExtras extras) {
        // Unlike the banner, the interstitial is built without a context.
        final InterstitialAd interstitialAd = new InterstitialAd();
        AdRequest adRequest = AdRequest.newBuilder().pub(slot.getSlotId()).build();
        final MSAdEntry adEntry = new MSAdEntry();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdError(Ad ad, int errCode, String msg) {
                loadingAds.remove(interstitialAd);
                // The text differs slightly from the banner's, giving "[error message ]" followed
                // directly by the message.
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + errCode + " [error message ]" + msg);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadingAds.remove(interstitialAd);
                AdLog.printMessage("Interstitial ad is loaded and ready to be displayed!");
                adEntry.setAd(interstitialAd);
                adEntry.setChannelName(IAdChannel.ms);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());

                if (saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            @Override
            public void onAdShowed(Ad ad) {
                onAdImpressed(context, adEntry);
            }

            @Override
            public void onAdClosed(Ad ad) {
                MSLoader.this.onAdClosed(context, adEntry);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onAdCliked(context, adEntry);
            }
        });
        loadingAds.add(interstitialAd);
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public void initChannel(Context context, MInitParams initParams) {
        // The base class is set up first. The SDK is then started with the app id taken from the
        // init parameters.
        super.initChannel(context, initParams);
        AdSdk.start(context, initParams.getAppId());
    }
}
