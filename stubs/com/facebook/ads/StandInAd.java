// Stand-in for the Facebook Audience Network SDK's ad internals: the state, load and callbacks its ads share.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

final class StandInAd<L extends AdListener> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Ad ad;
    private final String placementId;
    L listener;
    boolean loaded;
    boolean shown;
    boolean destroyed;

    StandInAd(Ad ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
    }

    /** Posts onAdLoaded, or onError for an empty placement id; a destroyed ad reports nothing. */
    void load() {
        final boolean ok = !TextUtils.isEmpty(placementId);
        MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            if (ok) {
                shown = false;
                call(l -> l.onAdLoaded(ad));
            } else {
                call(l -> l.onError(ad, new AdError(1001, "No placement id")));
            }
        });
    }

    /** Shows a loaded ad: posts the shown callbacks, then the closed ones; does nothing when none is loaded. */
    void show(Consumer<L> shownCalls, Consumer<L> closedCalls) {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = true;
        post(shownCalls);
        post(closedCalls);
    }

    boolean invalidated() {
        return shown || destroyed;
    }

    /** Posts the calls on the main thread, to the listener the ad has when they run. */
    void post(Consumer<L> calls) {
        MAIN.post(() -> call(calls));
    }

    /** Makes the calls to the listener the ad has now, if any. */
    void call(Consumer<L> calls) {
        if (listener != null) {
            calls.accept(listener);
        }
    }
}
