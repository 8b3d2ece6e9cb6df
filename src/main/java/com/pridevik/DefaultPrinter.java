package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Forwards every message to a LogSink; isLoggable always returns true, so no priority or tag is
 * filtered here.
 */
public class DefaultPrinter implements Printer {
    private final
    @NonNull
    LogSink printer;

    public DefaultPrinter() {
        printer = PrinterFactory.getInstance().createSink();
    }

    public DefaultPrinter(@NonNull LogSink printer) {
        this.printer = Utils.requireNonNull(printer);
    }

    @Override
    public void println(int priority, @Nullable String tag, @NonNull String message) {
        printer.println(priority, tag, message);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }
}
