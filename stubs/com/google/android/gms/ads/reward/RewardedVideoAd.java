// Stand-in for the Google AdMob SDK's RewardedVideoAd: a plain fake ad service, no network.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.util.function.Consumer;

public class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        handler.post(() -> {
            loaded = ok;
            if (listener != null && ok) {
                listener.onRewardedVideoAdLoaded();
            } else if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // These three posts run in order on the main thread, so the stub walks through open,
        // start, reward, completion and close at once, with no video shown.
        post(l -> {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
        });
        post(l -> {
            // Every reward is the same fixed item of type "coins" and amount 1; the real SDK uses
            // the reward set for the ad unit.
            l.onRewarded(new RewardItem() {
                @Override
                public String getType() {
                    return "coins";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            l.onRewardedVideoCompleted();
        });
        post(RewardedVideoAdListener::onRewardedVideoAdClosed);
    }

    public void destroy(Context context) {
        // The context is ignored, and the listener stays set, so posts still pending from show
        // keep reaching it.
        loaded = false;
    }

    /** Posts the calls on the main thread, to the listener there is when they run, if any. */
    private void post(Consumer<RewardedVideoAdListener> calls) {
        handler.post(() -> {
            if (listener != null) {
                calls.accept(listener);
            }
        });
    }
}
