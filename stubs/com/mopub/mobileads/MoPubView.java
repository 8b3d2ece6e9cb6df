// Stand-in for the MoPub SDK's MoPubView: a plain fake banner view, no network.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {

        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final StandInAd<BannerAdListener> standIn = new StandInAd<>();

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(v -> standIn.call(l -> l.onBannerClicked(this)));
    }

    public void setAdUnitId(String adUnitId) {
        standIn.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        standIn.listener = listener;
    }

    public void loadAd() {
        // No network request is made; a non-empty ad unit id always loads, and an empty one fails
        // with MISSING_AD_UNIT_ID.
        standIn.load(l -> l.onBannerLoaded(this),
                l -> l.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID));
    }

    public void destroy() {
        // Only the listener is dropped here; the view keeps its click handler, and a later loadAd
        // still posts, but nothing hears the result.
        standIn.listener = null;
    }
}
