// Stand-in for the Google AdMob SDK's ad internals: the state, load and callbacks its ads share.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

final class StandInAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    String adUnitId;
    AdListener listener;
    boolean loaded;

    /** Posts onAdLoaded, or onAdFailedToLoad for an empty ad unit id. */
    void load() {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        MAIN.post(() -> {
            loaded = ok;
            call(ok ? AdListener::onAdLoaded : l -> l.onAdFailedToLoad(1));
        });
    }

    /** Posts the calls on the main thread, to the listener the ad has when they run. */
    void post(Consumer<AdListener> calls) {
        MAIN.post(() -> call(calls));
    }

    /** Makes the calls to the listener the ad has now, if any. */
    void call(Consumer<AdListener> calls) {
        if (listener != null) {
            calls.accept(listener);
        }
    }
}
