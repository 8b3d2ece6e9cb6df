package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Where a printed message finally goes, such as the Android log.
 */
public interface LogSink {
    void println(int priority, @Nullable String tag, @NonNull String message);
}
