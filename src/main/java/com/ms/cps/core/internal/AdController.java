/*
 * Queues ad loads until SDK startup completes, then serves each from the saved response cache or
 * the network and reports back through its AdCallback. load and onComplete hand their work to a
 * private executor. enqueue keys each callback by id in pendingAds and registers with
 * StartupController, whose onComplete leads to flushPending. Results pass through postResponse and
 * handleResult, then an optional per-type processor and an asset loader, and end in notifyLoaded
 * or notifyError. Both of those remove the entry before notifying, so each queued id is reported
 * at most once and any later result for it is dropped.
 */
package com.ms.cps.core.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.ms.cps.core.executor.NamedScheduledExecutor;
import com.ms.cps.core.internal.ad.template.AdAssetLoader;
import com.ms.cps.core.internal.ad.template.AdTemplateFactory;
import com.ms.cps.core.internal.adprocess.AdInfoProcessor;
import com.ms.cps.core.internal.adprocess.AdInfoProcessorFactory;
import com.ms.cps.core.internal.startup.StartupController;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.api.OfferApi;
import com.ms.cps.core.net.model.AdRequestInfo;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.stats.event.AdEvent;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.sdk.AdError;
import com.ms.cps.statistic.StatisticManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class AdController implements StartupController.InitCallback {

    /**
     * Pending loads keyed by callback id. Weak references let a discarded ad object be collected
     * while it waits; flushPending and the notify methods then skip it.
     */
    private Map<String, WeakReference<AdCallback>> pendingAds;

    /**
     * Private; ClassicAd obtains the instance through Instance.of(AdController.class).
     */
    private AdController() {
        pendingAds = new HashMap<>();
    }

    /**
     * load, onComplete and fetched results run as tasks here rather than on the caller's thread.
     */
    private ScheduledThreadPoolExecutor executor = new NamedScheduledExecutor("adController", true);

    public void load(@NonNull final AdCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                enqueue(callback);
            }
        });
    }

    @Override
    public void onComplete(final String errorMsg) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                flushPending(errorMsg);
            }
        });
    }

    private void enqueue(@NonNull AdCallback callback) {
        // A second load with the same id while the first is still queued or in flight is refused
        // with AD_LOADING, reported straight to the caller; the original entry is untouched.
        if (pendingAds.containsKey(callback.getId())) {
            callback.onError(
                AdError.AD_LOADING,
                String.format("this ad %s[%s] is loading,don't load again",
                    callback.getAdType(), callback.getId())
            );
        } else {
            pendingAds.put(callback.getId(), new WeakReference<>(callback));
            // Hands this controller to StartupController so that its onComplete can flush the
            // queue.
            StartupController.register(this);
        }
    }

    private void flushPending(String errorMsg) {
        // iterate over a copy: notifyError removes entries from pendingAds
        for (String id : new ArrayList<>(pendingAds.keySet())) {
            // A cleared reference skips the callback; after a successful startup its entry then
            // stays in the map.
            AdCallback callback = pendingAds.get(id).get();
            if (null != callback) {
                if (TextUtils.isEmpty(errorMsg)) {
                    fetchAd(callback);
                } else {
                    notifyError(callback, AdError.SDK_START_UP_ERROR, errorMsg);
                }
            }
        }
        // On startup failure every entry gets SDK_START_UP_ERROR and the queue is emptied; on
        // success entries stay until their result is taken.
        if (!TextUtils.isEmpty(errorMsg)) {
            pendingAds.clear();
        }
    }

    /**
     * Serves a saved response first, reading and clearing the cache together so the same ads are
     * not served twice. With two or more cached ads only the cache is used. With exactly one, the
     * cached ad is posted and a network fetch still runs; whichever result reaches notifyLoaded or
     * notifyError second finds no pending entry and is dropped.
     */
    private void fetchAd(@NonNull final AdCallback callback) {
        final AdRequestInfo requestInfo = callback.getRequestInfo();

        StatisticManager.getInstance().log(
            new AdEvent("loadAd", requestInfo.getAppId(), requestInfo.getPid(), null)
        );

        ResponseAdInfo cachedAdInfo = SpAdUtil.getResponseAdInfo(requestInfo);
        SpAdUtil.clearResponseAdInfo(requestInfo);

        if (cachedAdInfo != null && cachedAdInfo.getAds() != null && !cachedAdInfo.getAds().isEmpty()) {
            postResponse(callback, cachedAdInfo, 0, null);
            if (cachedAdInfo.getAds().size() > 1) return;
        }
        // Success and failure are both posted back onto the executor; a failure carries a null
        // response.
        OfferApi.fetchOffer(requestInfo, new ResponseCallback<ResponseAdInfo>() {

            @Override
            public void onSuccess(ResponseAdInfo responseAd) {
                postResponse(callback, responseAd, 0, null);
            }

            @Override
            public void onFailure(int statusCode, String description) {
                postResponse(callback, null, statusCode, description);
            }
        });
    }

    /**
     * Removes and returns the live callback for this id, or null if it was already reported, never
     * queued, or collected.
     */
    private AdCallback takePending(@NonNull AdCallback callback) {
        WeakReference<AdCallback> ref = pendingAds.remove(callback.getId());
        return null == ref ? null : ref.get();
    }

    private void postResponse(@NonNull final AdCallback callback,
                              final ResponseAdInfo responseAd,
                              final int statusCode,
                              final String description) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                handleResult(callback, responseAd, statusCode, description);
            }
        });
    }

    private void handleResult(@NonNull AdCallback callback,
                              ResponseAdInfo responseAd,
                              int statusCode,
                              String description) {
        // Any response object goes to processing. Without one, a non-positive status or an empty
        // description counts as no fill (for example status 0), and otherwise the status is mapped
        // by getErrorCodeFromHttpStatus.
        if(null != responseAd) {
            processResponse(callback, responseAd);
        } else if (statusCode <= 0 || TextUtils.isEmpty(description)) {
            notifyError(callback, AdError.AD_NO_FILL,
                String.format("this ad %s[%s] no filled", callback.getAdType(), callback.getId()));
        } else {
            notifyError(callback, getErrorCodeFromHttpStatus(statusCode), description);
        }
    }

    private void processResponse(@NonNull AdCallback callback, @NonNull ResponseAdInfo responseAd) {
        AdInfoProcessor processor = AdInfoProcessorFactory.create(callback.getAdType());
        // With no processor for this ad type the raw response is used; a processor that returns
        // null means no usable asset remained.
        ResponseAdInfo processedResponseAd = null == processor ? responseAd : processor.process(responseAd);

        if (null == processedResponseAd) {
            notifyError(callback, AdError.AD_ASSET_ERROR, "no valid asset");
        } else {
            loadAssets(callback, processedResponseAd);
        }
    }

    private void loadAssets(@NonNull AdCallback callback, @NonNull ResponseAdInfo responseAd) {
        AdAssetLoader loader = AdTemplateFactory.create(callback, responseAd, assetCallback);
        // Types without a template loader are reported with the first ad and no view; otherwise
        // the loader answers through assetCallback.
        if (null == loader) {
            notifyLoaded(callback, responseAd.getAds().get(0), null);
        } else {
            loader.load();
        }
    }

    /**
     * Receives loader results. onAllAdsLoaded removes the ad the callback holds (in ClassicAd, the
     * one stored by onLoaded) and saves the rest under the same request, so the next fetchAd can
     * serve them from the cache.
     */
    private AdAssetLoader.LoadCallback assetCallback = new AdAssetLoader.LoadCallback() {

        @Override
        public void onAdLoaded(@NonNull AdCallback callback, @NonNull ResponseAdInfo.AdInfo adInfo, View adView) {
            notifyLoaded(callback, adInfo, adView);
        }

        @Override
        public void onAllAdsLoaded(@NonNull AdCallback callback, @NonNull ResponseAdInfo responseAd) {
            ResponseAdInfo.AdInfo showedAd = callback.getAdInfo();
            responseAd.getAds().remove(showedAd);
            SpAdUtil.saveResponseAdInfo(callback.getRequestInfo(), responseAd);
        }

        @Override
        public void onLoadFailed(@NonNull AdCallback callback, @NonNull String errorMessage) {
            notifyError(callback, AdError.AD_NO_FILL, errorMessage);
        }
    };

    /**
     * Only bits 12 to 15 count: 0x1000 gives AD_SDK_ERROR, 0x2000 AD_HTTP_ERROR and 0x4000
     * AD_SERVER_ERROR. For example 0x2194 masks to 0x2000 and gives AD_HTTP_ERROR. A plain 404
     * (0x194) masks to 0 and gives UNKNOWN_ERROR, as do combined bits such as 0x3000.
     */
    private int getErrorCodeFromHttpStatus(int errorCode) {
        switch (errorCode & 0xF000) {
            case 4096: {
                return AdError.AD_SDK_ERROR;
            }
            case 8192: {
                return AdError.AD_HTTP_ERROR;
            }
            case 16384: {
                return AdError.AD_SERVER_ERROR;
            }
            default: {
                return AdError.UNKNOWN_ERROR;
            }
        }
    }

    private void notifyLoaded(@NonNull AdCallback callback,
                              @NonNull ResponseAdInfo.AdInfo adInfo,
                              View adView) {
        // Uses the stored callback rather than the argument, so nothing is delivered once this id
        // has already been reported.
        AdCallback callbackImpl = takePending(callback);
        if (null != callbackImpl) {
            callbackImpl.onLoaded(adInfo, adView);
        }
    }

    private void notifyError(@NonNull AdCallback callback, int errorCode, @NonNull String errorMessage) {
        // Same rule as notifyLoaded: only a still-pending id receives the error.
        AdCallback callbackImpl = takePending(callback);
        if (null != callbackImpl) {
            callbackImpl.onError(errorCode, errorMessage);
        }
    }

}
