/*
 * Contract behind Logger: registers printers and logs a message with optional format arguments.
 */
package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LogImpl {
    void addPrinter(@NonNull Printer printer);

    void log(@NonNull String message, @Nullable Object... args);
}
