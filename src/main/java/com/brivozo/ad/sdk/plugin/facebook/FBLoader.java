/*
 * Loads Facebook Audience Network banner, interstitial, rewarded video, instream video and native
 * ads for a slot and routes their events into the AMLoader callbacks. loadAd switches on the
 * slot's ad type, and each loader builds the ad object and one FBMAdEntry on the calling thread,
 * attaches a listener, then requests the ad. When the listener reports a usable ad, it copies slot
 * and extras data into the entry and calls adLoaded only if saveAdEntry accepts it. Errors go to
 * onAdLoadError with the SDK's error code and message, and clicks, impressions, closes and video
 * completion are forwarded with the same entry.
 */
package com.brivozo.ad.sdk.plugin.facebook;

import android.content.Context;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IAdChannel;
import com.brivozo.ad.sdk.IMAdType;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MSlot;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FBLoader extends AMLoader {

    @Override
    public void loadAd(Context context, MSlot slot, MExtras extras) {
        // The case labels require IMAdType's members to be compile-time constants. The default
        // branch ignores unknown types, so those requests get no callback at all.
        switch (slot.getAdType()) {
            case IMAdType.Banner:
                loadBannerAd(context, slot, extras);
                break;
            case IMAdType.Interstitial:
                loadInterstitialAd(context, slot, extras);
                break;
            case IMAdType.RewardedVideo:
                loadRewardedVideoAd(context, slot, extras);
                break;
            case IMAdType.InstreamVideo:
                loadInstreamVideoAd(context, slot, extras);
                break;
            case IMAdType.Native:
                loadNativeAd(context, slot, extras);
                break;
            default:
                break;
        }
    }

    /**
     * Native ads load in two stages. loadAd uses MediaCacheFlag.NONE, so the initial load does not
     * fetch media; onAdLoaded then starts downloadMedia, and the entry is filled and saved only in
     * onMediaDownloaded. As a result, adLoaded fires for a native ad only after its assets have
     * finished downloading.
     */
    private void loadNativeAd(final Context context, final MSlot slot, final MExtras extras) {
        final NativeAd nativeAd = new NativeAd(context, slot.getSlotId());
        final FBMAdEntry adEntry = new FBMAdEntry();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                adEntry.setAd(nativeAd);
                adEntry.setChannelName(IAdChannel.facebook);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());
                if(saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            // Code and message are joined into one string, for example code 2 and message "m" give
            // "[ error code ] 2 [error message ] m".
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + adError.getErrorCode() + " [error message ] " + adError.getErrorMessage());
            }

            // This callback deliberately does not save the entry; it only triggers the media
            // download, whose completion callback above does the saving.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded, download its media next
                nativeAd.downloadMedia();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                onAdCliked(context, adEntry);
            }

            // Native impressions are not forwarded, so onAdImpressed never fires for this ad type
            // in this class.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * The interstitial entry gets its ad and metadata only in onAdLoaded. Until then the captured
     * entry is empty, yet it is the same object that later callbacks report.
     */
    private void loadInterstitialAd(final Context context, final MSlot slot, final MExtras extras) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, slot.getSlotId());
        final FBMAdEntry adEntry = new FBMAdEntry();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                onAdImpressed(context, adEntry);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                AdLog.printMessage("Interstitial ad dismissed.");
                // Closing the interstitial reports onAdClosed but leaves the ad object
                // undestroyed.
                onAdClosed(context, adEntry);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + adError.getErrorCode() + " [error message ] " + adError.getErrorMessage());
            }

            // Fills the entry and reports adLoaded only when saveAdEntry returns true, the same
            // pattern that each ad type in this class follows.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                adEntry.setAd(interstitialAd);
                adEntry.setChannelName(IAdChannel.facebook);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());
                if(saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdLog.printMessage("Interstitial ad clicked!");
                onAdCliked(context, adEntry);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                onAdImpressed(context, adEntry);
            }
        });


        // A no-argument load, whose outcome arrives through onAdLoaded or onError on the listener
        // set above.
        interstitialAd.loadAd();
    }

    private void loadBannerAd(final Context context, final MSlot slot, final MExtras extras) {
        // Every Facebook banner slot uses the fixed 50-dp-high banner size, since the slot
        // supplies no size.
        final AdView adView = new AdView(context, slot.getSlotId(), AdSize.BANNER_HEIGHT_50);
        final FBMAdEntry adEntry = new FBMAdEntry();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + adError.getErrorCode() + " [error message ] " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adEntry.setAd(adView);
                adEntry.setChannelName(IAdChannel.facebook);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());
                if(saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdLog.printMessage("Banner ad clicked!");
                onAdCliked(context, adEntry);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                AdLog.printMessage("Banner ad impression logged!");
                onAdImpressed(context, adEntry);
            }
        });

        // Request an ad
        adView.loadAd();

    }

    /**
     * Divides by the display density and truncates toward zero. With density 2.0, 300 px gives 150
     * and 500 px gives 250, while with density 3.0, 500 px gives 166. A density below 1 makes the
     * result larger than the pixel count.
     */
    private int pxToDP(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * The instream view is sized at 300 by 500 pixels converted to dp through pxToDP, so its dp
     * size shrinks on denser screens. Impressions and content completion for this type are only
     * logged or ignored, not forwarded to onAdImpressed or onAdPlayCompleted.
     */
    private void loadInstreamVideoAd(final Context context, final MSlot slot, final MExtras extras) {
        final InstreamVideoAdView instreamVideoAdView = new InstreamVideoAdView(
                context,
                slot.getSlotId(),
                // Set the display size for the ad view.
                new AdSize(pxToDP(context, 300), pxToDP(context, 500)));
        final FBMAdEntry adEntry = new FBMAdEntry();

        instreamVideoAdView.setAdListener(new InstreamVideoAdListener() {
            @Override
            public void onAdVideoComplete(Ad ad) {
                // Called after instream video content finishes playing
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + adError.getErrorCode() + " [error message ] " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adEntry.setAd(instreamVideoAdView);
                adEntry.setChannelName(IAdChannel.facebook);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());
                if(saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdLog.printMessage("InstreamVideo ad clicked!");
                onAdCliked(context, adEntry);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                AdLog.printMessage("InstreamVideo ad impression logged!");
            }
        });

        // Call loadAd() to download instream video content.
        instreamVideoAdView.loadAd();

    }

    /**
     * Each request builds a fresh RewardedVideoAd, so no ad object is reused across requests.
     * Completion is forwarded through onAdPlayCompleted, and on close onAdClosed is reported
     * before the ad is destroyed, the reverse of the order in AdmobLoader.
     */
    private void loadRewardedVideoAd(final Context context, final MSlot slot, final MExtras extras) {
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, slot.getSlotId());
        final FBMAdEntry adEntry = new FBMAdEntry();
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded Video View Error
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + adError.getErrorCode() + " [error message ] " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adEntry.setAd(rewardedVideoAd);
                adEntry.setChannelName(IAdChannel.facebook);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());
                if(saveAdEntry(context, slot, adEntry, extras.getReqTime())) {
                    adLoaded(context, adEntry);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video View Clicked
                AdLog.printMessage("RewardedVideo ad clicked!");
                onAdCliked(context, adEntry);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video View Impression
                AdLog.printMessage("RewardedVideo ad impression logged!");
                // Unlike the native and instream loaders, rewarded video forwards its logged
                // impression to onAdImpressed.
                onAdImpressed(context, adEntry);
            }

            @Override
            public void onRewardedVideoClosed() {
                // Rewarded Video View Closed
                AdLog.printMessage("RewardedVideo ad Closed!");
                onAdClosed(context, adEntry);
                // Runs after the close has been reported, so onAdClosed handlers still receive an
                // entry whose ad has not yet been destroyed.
                rewardedVideoAd.destroy();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video completed
                onAdPlayCompleted(context, adEntry);
            }
        });

        // Starts the request, and the listener set above then receives either onAdLoaded or
        // onError.
        rewardedVideoAd.loadAd();
    }
}
