package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Receives every message logged through Logger whose priority and tag it accepts.
 */
public interface Printer {
    void println(int priority, @Nullable String tag, @NonNull String message);

    boolean isLoggable(int priority, @Nullable String tag);
}
