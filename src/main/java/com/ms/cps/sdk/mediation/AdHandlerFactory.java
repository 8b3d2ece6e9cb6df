package com.ms.cps.sdk.mediation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.cps.common.core.Logger;
import com.ms.cps.core.internal.AdType;
import com.ms.cps.core.internal.adhandler.AdHandler;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.sdk.Ad;
import com.ms.cps.sdk.AdListener;
import com.ms.cps.sdk.AdRequest;
import com.ms.cps.sdk.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers for the server's ad config entries. The SDK shows interstitials on its own; other ad
 * types get no handler.
 */
public class AdHandlerFactory extends com.ms.cps.core.internal.adhandler.AdHandlerFactory {
    /**
     * Keeps the handlers alive, since the SDK holds a loading ad only weakly.
     */
    private final List<AdHandler> handlers = new ArrayList<>();

    @Nullable
    @Override
    public AdHandler createHandler(@NonNull AdConfig config) {
        if (AdType.INTERSTITIAL.equals(config.getAdType())
                || AdType.OUTER_INTERSTITIAL.equals(config.getAdType())) {
            AdHandler handler = new InterstitialHandler(config);
            handlers.add(handler);
            return handler;
        }
        return null;
    }

    /**
     * Loads and shows one interstitial for the entry's pid, and another each time it closes,
     * until the entry's max_count is used up. The count is saved with the config.
     */
    static class InterstitialHandler extends AdHandler implements AdListener {
        private static final String TAG = "InterstitialHandler";
        private InterstitialAd interstitialAd;

        InterstitialHandler(@NonNull AdConfig config) {
            super(config);
        }

        @Override
        public void handle() {
            if (config.isExpireCount()) {
                return;
            }
            interstitialAd = new InterstitialAd();
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd(AdRequest.newBuilder().pub(config.getPid()).build());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            ((InterstitialAd) ad).showAd();
            config.increaseCount();
            SpAdUtil.refreshResponseAdConfig();
        }

        @Override
        public void onAdClosed(Ad ad) {
            handle();
        }

        /**
         * An error ends this run; the next start of the SDK tries again.
         */
        @Override
        public void onAdError(Ad ad, int errorCode, String errorMsg) {
            Logger.warn(TAG, "interstitial %s failed: %d %s", config.getPid(), errorCode, errorMsg);
        }

        // The ad reports its own shows and clicks to the statistics; nothing more to do here.
        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onAdShowed(Ad ad) {
        }
    }
}
