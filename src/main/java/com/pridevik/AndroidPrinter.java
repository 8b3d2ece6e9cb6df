/*
 * Sink writing to Android's Log; a null tag becomes "NO_TAG", and a null message throws
 * NullPointerException.
 */
package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class AndroidPrinter implements LogSink {

    @Override
    public void println(int priority, @Nullable String tag, @NonNull String message) {
        Utils.requireNonNull(message);
        Log.println(priority, tag == null ? "NO_TAG" : tag, message);
    }
}
