// Stand-in for the MoPub SDK's ad internals: the state, load and callbacks its ads share.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

final class StandInAd<L> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    String adUnitId;
    L listener;
    boolean ready;
    boolean destroyed;

    /** Posts the loaded calls, or the failed ones for an empty ad unit id; a destroyed ad reports nothing. */
    void load(Consumer<L> loadedCalls, Consumer<L> failedCalls) {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        MAIN.post(() -> {
            if (!destroyed) {
                ready = ok;
                call(ok ? loadedCalls : failedCalls);
            }
        });
    }

    /** Shows a ready ad: posts the shown calls, then the dismissed ones; does nothing when none is ready. */
    void show(Consumer<L> shownCalls, Consumer<L> dismissedCalls) {
        if (!ready) {
            return;
        }
        ready = false;
        MAIN.post(() -> call(shownCalls));
        MAIN.post(() -> call(dismissedCalls));
    }

    /** Makes the calls to the listener the ad has now, if any. */
    void call(Consumer<L> calls) {
        if (listener != null) {
            calls.accept(listener);
        }
    }
}
