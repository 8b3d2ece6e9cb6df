package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Utility class for logging messages. User can use/implement multiple
 * printers through {@link Logger#addPrinter} which will be used by all
 * {@link Logger} class call.
 *
 */
@SuppressWarnings("unused")
public final class Logger {

    /**
     * Set once in the static initializer, so printers added from anywhere apply to every Logger
     * call.
     */
    private
    @NonNull
    static LogImpl delegate;

    static {
        delegate = new PrinterLogger();
    }

    private Logger() {
        // Utility class
    }

    /**
     * Adds a custom printer with specific log-level based filter to be used by logger.
     * May/can add multiple.
     *
     * @param printer
     */
    public static void addPrinter(@NonNull Printer printer) {
        delegate.addPrinter(Utils.requireNonNull(printer));
    }

    /**
     * Logs at Log.INFO; with no args the message is printed verbatim.
     */
    public static void log(@NonNull String message, @Nullable Object... args) {
        delegate.log(message, args);
    }
}
