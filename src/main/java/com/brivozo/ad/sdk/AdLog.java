/*
 * Static Android logging helper: each level method, when enabled, walks a fresh stack trace to
 * find its first caller outside this class and logs under a tag made of the prefix and that
 * caller's file name. Caller details pass from recordCallerInfo to buildLogMessage through static
 * fields, so the level methods are synchronized to keep concurrent calls from mixing them.
 * dForJSON indents a JSON string before logging it at debug level.
 */
package com.brivozo.ad.sdk;

import android.util.Log;

public final class AdLog {
    private static final String tagPrefix = "[MSDK] ";
    private static String fileName;
    private static int lineNumber;
    private static String methodName;
    private static boolean enabled = true;

    private AdLog() {
    }

    /**
     * Reads the caller fields that recordCallerInfo has just set, so it must follow that call; no
     * space separates the location from the message, e.g. onCreate(Main.java:42)hello.
     */
    private static String buildLogMessage(String message) {
        StringBuilder logBuffer = new StringBuilder();
        logBuffer.append(methodName).append("(").append(fileName).append(":").append(lineNumber).append(")").append(message);
        return logBuffer.toString();
    }

    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    /**
     * The caller is the first frame outside this class, past the logging methods (and dForJSON).
     * The result goes into shared static fields that the same synchronized log call reads.
     */
    private static void recordCallerInfo(StackTraceElement[] trace) {
        int i = 1;
        while (AdLog.class.getName().equals(trace[i].getClassName())) i++;
        fileName = trace[i].getFileName();
        methodName = trace[i].getMethodName();
        lineNumber = trace[i].getLineNumber();
    }

    private static boolean isDisabled() {
        return !enabled;
    }

    /**
     * Breaks and tab-indents JSON text without parsing it: a newline follows { [ and , and
     * precedes } ], each only outside quotes, and a quote after a backslash does not toggle the
     * quote state. For example {"a":1,"b":[2]} becomes six lines: {, then tab "a":1, then tab
     * "b":[, then two tabs and 2, then tab ], then }. Extra closers push indent below zero, which
     * appendIndent treats as no indent. Null or empty input gives "".
     */
    private static String formatJson(String json) {
        if (json == null || "".equals(json)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        boolean isInQuotationMarks = false;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            switch (current) {
                case '"':
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent++;
                        appendIndent(sb, indent);
                    }
                    break;
                case '}':
                case ']':
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent--;
                        appendIndent(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma directly after a backslash stays on its line.
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * The Throwable is created here, so frame 0 is this method and the search in recordCallerInfo
     * starts one frame above it.
     */
    public static synchronized void d(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());
        Log.d(tagPrefix + fileName, buildLogMessage(message));
    }

    /**
     * Not synchronized itself: formatting runs outside the lock and d takes it.
     */
    public static void dForJSON(String message) {
        d(formatJson(message));
    }

    public static synchronized void e(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());
        Log.e(tagPrefix + fileName, buildLogMessage(message));
    }

    public static synchronized void i(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());
        Log.i(tagPrefix + fileName, buildLogMessage(message));
    }

    /**
     * Logs at error level exactly as e does.
     */
    public static synchronized void printMessage(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());
        Log.e(tagPrefix + fileName, buildLogMessage(message));
    }

    /**
     * Disabling makes every level method return before building a stack trace.
     */
    public static void setEnabledLog(boolean enabled) {
        AdLog.enabled = enabled;
    }


    public static synchronized void v(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());

        Log.v(tagPrefix + fileName, buildLogMessage(message));
    }

    public static synchronized void w(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());
        Log.w(tagPrefix + fileName, buildLogMessage(message));
    }

    public static synchronized void wtf(String message) {
        if (isDisabled()) return;
        recordCallerInfo(new Throwable().getStackTrace());
        Log.wtf(tagPrefix + fileName, buildLogMessage(message));
    }
}
