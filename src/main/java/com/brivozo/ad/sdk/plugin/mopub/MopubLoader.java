/*
 * Requests MoPub interstitial or banner ads for a slot and reports the results through AMLoader's
 * callbacks. While the MoPub SDK is not yet initialised, loadAd posts its initialisation to the
 * main thread, using the slot ID for the SDK configuration, and dispatches by ad type once it
 * finishes; otherwise it dispatches at once through reqSdkAd. Each load method creates the MoPub
 * object and one MopubAdEntry, fills and saves the entry only on a successful load, and forwards
 * impressions, clicks, closes and failures. Failed loads and dismissed interstitials are
 * destroyed.
 */
package com.brivozo.ad.sdk.plugin.mopub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IAdChannel;
import com.brivozo.ad.sdk.IMAdType;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MSlot;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class MopubLoader extends AMLoader {

    /**
     * Bound to the main looper in the constructor, so SDK initialisation runs on the UI thread
     * whatever thread loadAd is called from.
     */
    private Handler handler;

    public MopubLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadAd(final Context context, final MSlot slot, final MExtras extras) {
        if (MoPub.isSdkInitialized())
            reqSdkAd(context, slot, extras);
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SdkConfiguration mopubConfig = new SdkConfiguration.Builder(slot.getSlotId()).build();
                    MoPub.initializeSdk(context, mopubConfig, new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                            // The MoPub activity name is registered with AMLoader only on this
                            // initialisation path, after the SDK reports it is ready.
                            AMLoader.registerAdActivities("com.mopub.mobileads.MoPubActivity");
                            // Ad types other than Interstitial and Banner fall through here, so
                            // nothing is loaded and no error is reported.
                            switch (slot.getAdType()) {
                                case IMAdType.Interstitial:
                                    loadInterstitialAd(context, slot, extras);
                                    break;
                                case IMAdType.Banner:
                                    loadBannerAd(context, slot, extras);
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }


    private void loadInterstitialAd(final Context context, final MSlot slot, final MExtras extras) {

        // The interstitial and entry are captured by the listener, so the impression, click and
        // close callbacks all report the same entry that was filled on load.
        final MoPubInterstitial interstitialAd = new MoPubInterstitial(context, slot.getSlotId());
        final MopubAdEntry adEntry = new MopubAdEntry();

        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                AdLog.printMessage("Mopub Interstitial ad is loaded and ready to be displayed!");

                // Entry fields are set only on a successful load, taking request time and flag
                // from extras and ID, site, type and inner-app status from the slot.
                adEntry.setAd(interstitialAd);
                adEntry.setChannelName(IAdChannel.mopub);
                adEntry.setReqTime(extras.getReqTime());
                adEntry.setExtras(extras.getReqFlag());
                adEntry.setSlotId(slot.getSlotId());
                adEntry.setAppSite(slot.getAppSite());
                adEntry.setAdType(slot.getAdType());
                adEntry.setInnerApp(slot.isInnerApp());

                // adLoaded is signalled only when saveAdEntry returns true; otherwise the loaded
                // entry is not announced.
                if (saveAdEntry(context, slot, adEntry, extras.getReqTime()))
                    adLoaded(context, adEntry);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AdLog.printMessage("Mopub Interstitial ad failed to load: " + errorCode.toString());
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + errorCode);

                // The failed interstitial is released; the entry never received an ad, so nothing
                // else refers to it.
                if (interstitial != null) interstitial.destroy();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                AdLog.printMessage("Mopub Interstitial ad impression logged!");
                // Notify listener we've shown a fullscreen banner.
                onAdImpressed(context, adEntry);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                AdLog.printMessage("Mopub Interstitial ad clicked!");
                onAdCliked(context, adEntry);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                AdLog.printMessage("Mopub Interstitial ad dismissed.");
                // The close is reported before the interstitial is destroyed.
                onAdClosed(context, adEntry);
                if (null != interstitial)
                    interstitial.destroy();
            }
        });
        interstitialAd.load();
    }

    private void loadBannerAd(final Context context, final MSlot slot, final MExtras extras) {

        final MopubAdEntry adEntry = new MopubAdEntry();
        final MoPubView moPubView = new MoPubView(context);
        // The ad unit is set from the slot ID before the listener is attached and the load starts.
        moPubView.setAdUnitId(slot.getSlotId());

        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                AdLog.printMessage("Mopub banner ad is loaded and ready to be displayed!");

                adEntry.setAd(moPubView);
                adEntry.setChannelName(IAdChannel.mopub);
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
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + errorCode);
                // Destroys the captured view, which is the same banner the callback reports.
                moPubView.destroy();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                AdLog.printMessage("Mopub banner ad clicked!");
                // The banner listener reports clicks but no impressions or closes; expand and
                // collapse are only logged.
                onAdCliked(context, adEntry);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                AdLog.printMessage("Mopub banner ad Expanded!");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                AdLog.printMessage("Mopub banner ad Collapsed!");
            }
        });
        // Loading starts here, and its outcome arrives through the listener set above.
        moPubView.loadAd();
    }


    /**
     * Called directly on the caller's thread once the SDK is initialised; the default case leaves
     * unsupported ad types unloaded without reporting an error.
     */
    private void reqSdkAd(final Context context, final MSlot slot, final MExtras extras) {
        switch (slot.getAdType()) {
            case IMAdType.Interstitial:
                loadInterstitialAd(context, slot, extras);
                break;
            case IMAdType.Banner:
                loadBannerAd(context, slot, extras);
                break;
            default: break;
        }
    }


}
