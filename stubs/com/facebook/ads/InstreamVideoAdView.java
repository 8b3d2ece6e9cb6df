// Stand-in for the Facebook Audience Network SDK's InstreamVideoAdView: a plain fake video ad view, no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class InstreamVideoAdView extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InstreamVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public InstreamVideoAdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(InstreamVideoAdView.this);
                }
            }
        });
    }

    public void setAdListener(InstreamVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean ok = !TextUtils.isEmpty(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                if (ok) {
                    shown = false;
                }
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onAdLoaded(InstreamVideoAdView.this);
                } else {
                    listener.onError(InstreamVideoAdView.this, new AdError(1001, "No placement id"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return shown;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(InstreamVideoAdView.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdVideoComplete(InstreamVideoAdView.this);
                }
            }
        });
    }
}
