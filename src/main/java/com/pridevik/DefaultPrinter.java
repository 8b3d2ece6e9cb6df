/*
 * Printer that passes every line to a LogSink, by default the one PrinterFactory creates.
 */
package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DefaultPrinter implements Printer {
    private final
    @NonNull
    LogSink sink;

    public DefaultPrinter() {
        sink = PrinterFactory.getInstance().createSink();
    }

    public DefaultPrinter(@NonNull LogSink sink) {
        this.sink = Utils.requireNonNull(sink);
    }

    @Override
    public void println(int priority, @Nullable String tag, @NonNull String message) {
        sink.println(priority, tag, message);
    }

    /**
     * Never filters, so PrinterLogger hands it every message.
     */
    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }
}
