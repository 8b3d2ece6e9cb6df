/*
 * Finishes a MainThreadPoster shutdown. While the handler still holds immediate (what == 1)
 * messages, it reposts itself every 100 ms; otherwise it resets all poster state to uninitialized
 * and runs the optional callback.
 */
package com.ms.cps.core.component;

final class ResetRunnable implements Runnable {
    Runnable callback;

    @Override
    public void run() {
        if (!MainThreadPoster.handler.hasMessages(1)) {
            MainThreadPoster.state = 3;
            MainThreadPoster.handler = null;
            MainThreadPoster.frameCallback = null;
            MainThreadPoster.pendingTask = null;
            if (callback != null) callback.run();
        } else {
            MainThreadPoster.handler.postDelayed(this, 100);
        }
    }
}
