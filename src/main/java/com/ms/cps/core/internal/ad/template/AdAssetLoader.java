/*
 * Downloads the assets of each ad in a response, one URL at a time, and reports which ads are
 * ready to show. load() queues the ads, loadNextAd() takes the next one and asks the subclass for
 * its URLs, and loadNextAsset() fetches them in order, each HTTP callback driving the next step.
 * An ad is kept only if all its URLs succeed. The first kept ad is reported with a view from
 * createView, and at the end the response's list is replaced by the kept ads. currentAd and
 * pendingUrls carry the progress between callbacks, so only one request runs at a time.
 */
package com.ms.cps.core.internal.ad.template;

import android.support.annotation.NonNull;
import android.view.View;

import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.net.HttpClient;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.model.ResponseAdInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class AdAssetLoader {

    protected AdCallback placement;

    protected ResponseAdInfo response;

    protected LoadCallback listener;

    /**
     * Ads whose assets all downloaded, in response order; this becomes the response's ad list once
     * the queue drains.
     */
    protected List<ResponseAdInfo.AdInfo> loadedAds = new ArrayList<>();

    protected Queue<ResponseAdInfo.AdInfo> pendingAds;

    private ResponseAdInfo.AdInfo currentAd;

    private Queue<String> pendingUrls;

    private boolean firstAdReported;

    protected AdAssetLoader(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull LoadCallback listener) {
        this.placement = placement;
        this.response = response;
        this.listener = listener;
    }

    protected abstract @NonNull Queue<String> collectAssetUrls(@NonNull ResponseAdInfo.AdInfo adInfo);

    protected abstract View createView(@NonNull ResponseAdInfo.AdInfo adInfo);

    public void load() {
        // A null or empty ad list fails at once, before any request is made.
        if (response.getAds() == null || response.getAds().isEmpty()) {
            listener.onLoadFailed(placement, "no assets");
            return;
        }
        pendingAds = new LinkedList<>();
        pendingAds.addAll(response.getAds());
        loadNextAd();
    }

    private void loadNextAd() {
        ResponseAdInfo.AdInfo ad = pendingAds.poll();
        if (ad == null) {
            // Keep only the ads whose assets were all downloaded
            if (loadedAds.isEmpty()) {
                listener.onLoadFailed(placement, "loaded ad's file failed");
            } else {
                // The response object itself is changed: with three ads where the second had a
                // failed asset, its list shrinks to the first and third before it is passed on.
                response.getAds().clear();
                response.getAds().addAll(loadedAds);
                listener.onAllAdsLoaded(placement, response);
            }
            return;
        }
        this.currentAd = ad;
        // If the subclass returns an empty queue, the ad counts as loaded straight away.
        pendingUrls = collectAssetUrls(ad);
        loadNextAsset();
    }

    private void loadNextAsset() {
        String url = pendingUrls.poll();
        if (url == null) {
            loadedAds.add(currentAd);
            // Only the first fully loaded ad gets a view
            if (!firstAdReported) {
                firstAdReported = true;
                listener.onAdLoaded(placement, currentAd, createView(currentAd));
            }
            loadNextAd();
            return;
        }
        
        HttpClient.getInstance().get(url, new ResponseCallback<Void>() {
            @Override
            public void onFailure(int code, String errorMessage) {
                // One failed asset drops the whole ad; its remaining URLs are discarded when
                // loadNextAd replaces pendingUrls.
                loadNextAd();
            }

            @Override
            public void onSuccess(Void response) {
                loadNextAsset();
            }
        });
    }

    public interface LoadCallback {

        void onAdLoaded(@NonNull AdCallback placement, @NonNull ResponseAdInfo.AdInfo ad, View view);

        void onAllAdsLoaded(@NonNull AdCallback placement, @NonNull ResponseAdInfo response);

        void onLoadFailed(@NonNull AdCallback placement, @NonNull String errorMessage);
    }
}
