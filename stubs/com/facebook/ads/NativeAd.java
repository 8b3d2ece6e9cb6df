// Stand-in for the Facebook Audience Network SDK's NativeAd: a plain fake native ad, no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {

    private final String placementId;
    private final StandInAd<NativeAdListener> standIn;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
        standIn = new StandInAd<>(this, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        standIn.listener = listener;
    }

    public void loadAd(NativeAdBase.MediaCacheFlag flag) {
        standIn.load();
    }

    public void downloadMedia() {
        standIn.post(l -> l.onMediaDownloaded(this));
    }

    @Override
    public boolean isAdInvalidated() {
        // This is always false here, even after show or unregister, since the stub never
        // invalidates a native ad.
        return false;
    }

    /**
     * The real SDK returns text from the loaded ad; this stub builds fixed text from the placement
     * id, and these getters work even before loadAd.
     */
    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "Body text of " + placementId;
    }

    public boolean hasCallToAction() {
        // This is always true in this stub, whatever the ad holds.
        return true;
    }

    public String getAdCallToAction() {
        return "Open " + placementId;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        View.OnClickListener click = v -> standIn.call(l -> l.onAdClicked(this));
        if (view != null) {
            registeredViews.add(view);
        }
        if (clickableViews != null) {
            registeredViews.addAll(clickableViews);
        }
        for (View v : registeredViews) {
            v.setOnClickListener(click);
        }
        // Each registration posts a fresh impression, so registering twice logs two impressions.
        standIn.post(l -> l.onLoggingImpression(this));
    }

    public void unregisterView() {
        for (View v : registeredViews) {
            v.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
