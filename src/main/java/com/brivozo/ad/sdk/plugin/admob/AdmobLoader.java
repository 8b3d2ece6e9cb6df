/*
 * Loads AdMob interstitial, banner and rewarded video ads for a slot and feeds their lifecycle
 * into the AMLoader callbacks. loadAd picks a request method by the slot's ad type, and each
 * method posts its setup to a main-thread handler, attaches a listener, then starts the load. On
 * success the listener fills an AdmobAdEntry from the slot and extras, and it calls adLoaded only
 * when saveAdEntry accepts that entry. Failures go to onAdLoadError with the numeric code, while
 * clicks, impressions, closes and completion are forwarded with the same entry. initChannel
 * initializes the SDK with the app id taken from MInitParams.
 */
package com.brivozo.ad.sdk.plugin.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IAdChannel;
import com.brivozo.ad.sdk.IMAdType;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MInitParams;
import com.brivozo.ad.sdk.MSlot;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobLoader extends AMLoader {
    /**
     * Bound to the main looper, so listener wiring and the load calls in the request methods run
     * on the UI thread whichever thread calls loadAd.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Dispatches on slot.getAdType(). Any type other than Interstitial, Banner or RewardedVideo is
     * ignored, so no load, success or error callback ever follows for it.
     */
    @Override
    public void loadAd(Context context, MSlot slot, MExtras extras) {
        if (slot.getAdType() == IMAdType.Interstitial) {
            reqAdmobInterstitial(context, slot, extras);
        } else if (slot.getAdType() == IMAdType.Banner) {
            reqAdmobBanner(context, slot, extras);
        } else if (slot.getAdType() == IMAdType.RewardedVideo) {
            reqAdmobRewardedVideo(context, slot, extras);
        }
    }

    /**
     * Here the entry and the InterstitialAd are both created inside the posted runnable. The
     * single entry is captured by every listener callback, so click, impression and close reports
     * all carry the object filled in onAdLoaded.
     */
    private void reqAdmobInterstitial(final Context context, final MSlot slot, final MExtras extras) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final AdmobAdEntry admobAdEntry = new AdmobAdEntry();
                final InterstitialAd admobInterstitialAd = new InterstitialAd(context);
                admobInterstitialAd.setAdUnitId(slot.getSlotId());
                admobInterstitialAd.setAdListener(
                        new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // The entry is filled only after a successful load. reqTime is
                                // also passed to saveAdEntry, and adLoaded fires only when
                                // saveAdEntry returns true, so a rejected entry is never announced
                                // as loaded.
                                admobAdEntry.setAd(admobInterstitialAd);
                                admobAdEntry.setChannelName(IAdChannel.admob);
                                admobAdEntry.setReqTime(extras.getReqTime());
                                admobAdEntry.setSlotId(slot.getSlotId());
                                admobAdEntry.setAppSite(slot.getAppSite());
                                admobAdEntry.setAdType(slot.getAdType());
                                admobAdEntry.setExtras(extras.getReqFlag());
                                admobAdEntry.setInnerApp(slot.isInnerApp());
                                if(saveAdEntry(context, slot, admobAdEntry, extras.getReqTime())) {
                                    adLoaded(context, admobAdEntry);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int code) {
                                // The numeric code becomes message text; for example code 3 yields
                                // "[ error code ] 3".
                                onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + code);
                            }

                            @Override
                            public void onAdClosed() {
                                // Qualified because the anonymous AdListener declares its own
                                // onAdClosed. Java method lookup stops at the innermost class that
                                // has a method of that name, so an unqualified two-argument call
                                // would not reach AMLoader's method and would not compile.
                                AdmobLoader.this.onAdClosed(context, admobAdEntry);
                            }

                            @Override
                            public void onAdClicked() {
                                onAdCliked(context, admobAdEntry);
                            }

                            @Override
                            public void onAdImpression() {
                                onAdImpressed(context, admobAdEntry);
                            }

                });
                // The load starts only after the listener is attached, so the load result reaches
                // the callbacks above. The request is a default AdRequest with no extra settings.
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Unlike the interstitial, the entry and AdView are constructed on the calling thread before
     * posting. Only the size, unit id, listener and load step run on the main thread.
     */
    private void reqAdmobBanner(final Context context, final MSlot slot, final MExtras extras) {
        final AdmobAdEntry adEntry = new AdmobAdEntry();
        final AdView adView = new AdView(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The slot carries no size, so every AdMob banner slot loads at the standard
                // banner size.
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(slot.getSlotId());
                adView.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            adEntry.setChannelName(IAdChannel.admob);
                                            adEntry.setAd(adView);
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
                                        public void onAdFailedToLoad(int code) {
                                            onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + code);
                                        }

                                        @Override
                                        public void onAdLeftApplication() {

                                        }

                                        @Override
                                        public void onAdOpened() {
                                            // Opening the banner's overlay is reported as a click,
                                            // and onAdLeftApplication above forwards nothing.
                                            onAdCliked(context, adEntry);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            AdmobLoader.this.onAdClosed(context, adEntry);
                                        }
                                    });
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Rewarded video uses the instance returned by MobileAds.getRewardedVideoAdInstance instead of
     * a newly constructed ad. The slot id is passed to loadAd rather than set on the object, and
     * the listener and the load both run on the main thread.
     */
    private void reqAdmobRewardedVideo(final Context context, final MSlot slot, final MExtras extras) {
        final AdmobAdEntry adEntry = new AdmobAdEntry();
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        AdLog.d("call onRewardedVideoAdLoaded--" + rewardedVideoAd.isLoaded());
                        adEntry.setChannelName(IAdChannel.admob);
                        adEntry.setAd(rewardedVideoAd);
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
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        AdLog.printMessage("onAdStarted...");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // The ad is destroyed before the close is reported, so onAdClosed receives
                        // an entry whose ad has already been destroyed.
                        rewardedVideoAd.destroy(context);
                        onAdClosed(context, adEntry);
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int code) {
                        onAdLoadError(slot.getAppSite(), slot.getSlotId(), extras.getReqTime(), "[ error code ] " + code);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Full playback is reported through onAdPlayCompleted, while onRewarded
                        // and the opened and left-application callbacks forward nothing.
                        onAdPlayCompleted(context, adEntry);
                    }
                });
                rewardedVideoAd.loadAd(slot.getSlotId(), new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void initChannel(Context context, MInitParams params) {
        super.initChannel(context, params);
        // The SDK is initialized after super.initChannel has run. params has to be non-null,
        // because getAppId is called on it directly.
        MobileAds.initialize(context, params.getAppId());
    }
}
