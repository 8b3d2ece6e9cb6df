/*
 * Posts Runnables to the main thread through a static Handler whose lifecycle is tracked by a
 * numeric state: 3 until initialize runs, 1 while posting is allowed, and 2 while shutting down.
 * postMessage marks each Message's what field as 1 for immediate and 0 otherwise, and stores an
 * optional token in obj. ResetRunnable later checks for outstanding what == 1 messages before
 * tearing the state down. On API 16 and above a Choreographer frame callback object is also
 * created, which runs Runnables stored in pairs once per frame.
 */
package com.ms.cps.core.component;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;

import com.ms.cps.common.base.Preconditions;

import java.util.ArrayList;

public class MainThreadPoster {

    // 1: initialized, 2: shutting down, 3: not initialized
    static int state = 3;

    static Handler handler;
    static Runnable pendingTask;
    static FrameCallbackPoster frameCallback;

    public static void initialize() {
        switch (state) {
            case 3:
                handler = new Handler(Looper.getMainLooper());
                // Choreographer needs API 16. If construction throws, frameCallback stays null and
                // the poster relies on the handler alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        frameCallback = new FrameCallbackPoster();
                    } catch (Throwable ignored) {
                        frameCallback = null;
                    }
                }
                break;
            case 2:
                // Re-initializing during shutdown cancels the pending task, then falls through to
                // mark the poster initialized again, keeping the existing handler.
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            default:
                break;
        }
        state = 1;
    }

    public static void post(final Runnable runnable) {
        postMessage(false, null, runnable);
    }

    public static void postMessage(boolean immediate, Object token, Runnable callback) {
        // Posting is only valid in state 1. In any other state the precondition fails instead of
        // sending.
        if (state == 1) {
            handler.sendMessage(obtainMessage(immediate, token, callback));
        } else {
            Preconditions.check(false);
        }
    }

    public static Handler getHandler() {
        return handler;
    }

    private static Message obtainMessage(boolean immediate, Object token, Runnable callback) {
        // Message.obtain with a callback makes the handler run the Runnable itself; what and obj
        // only label the message so that hasMessages(1) can find immediate ones.
        final Message message = Message.obtain(handler, callback);
        message.what = immediate ? 1 : 0;
        message.obj = token;
        return message;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class FrameCallbackPoster implements Choreographer.FrameCallback {
        private final Choreographer choreographer = Choreographer.getInstance();
        private ArrayList<Object> pending = new ArrayList<>();
        private ArrayList<Object> spare = new ArrayList<>();

        private FrameCallbackPoster() {
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // Swaps the lists before running, so anything added to this.pending while the loop
            // runs waits for the next frame. Only odd indices run, so entries are stored as pairs
            // with the Runnable second: [tokenA, taskA, tokenB, taskB] runs taskA, then taskB.
            final ArrayList<Object> pending = this.pending;
            this.pending = this.spare;
            this.spare = pending;
            for (int i = 1, n = pending.size(); i < n; i += 2) {
                Runnable target = (Runnable) pending.get(i);
                target.run();
            }
            pending.clear();
        }
    }
}
