// Stand-in for the Facebook Audience Network SDK's AdView: a plain fake banner view, no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the real SDK, this stub logs an impression the first time the view is attached to a
 * window, whether or not an ad has loaded.
 */
public class AdView extends FrameLayout implements Ad {

    private final StandInAd<AdListener> standIn;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        standIn = new StandInAd<>(this, placementId);
        setOnClickListener(v -> standIn.call(l -> l.onAdClicked(this)));
    }

    public void setAdListener(AdListener listener) {
        standIn.listener = listener;
    }

    public void loadAd() {
        // No network request is made here; any non-empty placement id counts as a successful load.
        standIn.load();
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!impressionLogged) {
            impressionLogged = true;
            standIn.post(l -> l.onLoggingImpression(this));
        }
    }
}
