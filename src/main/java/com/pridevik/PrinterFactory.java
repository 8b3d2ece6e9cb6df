package com.pridevik;

/**
 * Makes the default sink of DefaultPrinter: the Android log.
 */
public final class PrinterFactory {
    private static final PrinterFactory INSTANCE = new PrinterFactory();

    private PrinterFactory() {
    }

    public static PrinterFactory getInstance() {
        return INSTANCE;
    }

    public LogSink createSink() {
        return new AndroidPrinter();
    }
}
