// Stand-in for the Google AdMob SDK's AdView: a plain fake banner view, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final StandInAd standIn = new StandInAd();
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> standIn.call(l -> {
            l.onAdClicked();
            l.onAdOpened();
        }));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        standIn.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        standIn.listener = listener;
    }

    /**
     * The request is ignored and no network call is made; any non-empty ad unit id loads
     * successfully, and the stored size is never used.
     */
    public void loadAd(AdRequest request) {
        standIn.load();
    }
}
