/*
 * Default LogImpl behind Logger. log formats the message at INFO priority and hands it to each
 * registered printer whose isLoggable accepts the priority and tag. addPrinter, logFormatted and
 * dispatch all synchronize on the instance, so registration and dispatch do not interleave.
 */
package com.pridevik;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class PrinterLogger implements LogImpl {

    /**
     * Per-thread tag that pollTag reads and then clears, so a tag applies to one log call only.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    private final List<Printer> printers = new ArrayList<>();

    @Nullable
    private String pollTag() {
        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
            return tag;
        }
        return null;
    }

    private synchronized void logFormatted(int priority, @Nullable Throwable t, @NonNull String message, @Nullable Object... args) {

        Utils.requireNonNull(message);

        String tag = pollTag();

        // format("%d items", 3) gives "3 items"; with no arguments the text is used as is, so a
        // stray "%" does not throw.
        String generatedMessage = format(message, args);

        dispatch(priority, tag, generatedMessage, t);
    }

    @NonNull
    private String format(@NonNull String message, @Nullable Object... args) {
        // If no varargs are supplied, treat it as a request to log the string without formatting.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public synchronized void dispatch(int priority, @Nullable String tag, @Nullable String message,
                                      @Nullable Throwable throwable) {
        // A throwable's stack trace is appended after " : ", or used alone when there is no
        // message; an empty result becomes the placeholder text below.
        if (throwable != null && message != null) {
            message += " : " + Utils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = Utils.getStackTraceString(throwable);
        }
        if (Utils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (Printer printer : printers) {
            if (printer.isLoggable(priority, tag)) {
                printer.println(priority, tag, message);
            }
        }
    }

    @Override
    public synchronized void addPrinter(@NonNull Printer printer) {
        printers.add(Utils.requireNonNull(printer));
    }

    @Override
    public void log(@NonNull String message, @Nullable Object... args) {
        logFormatted(Log.INFO, null, message, args);
    }
}
