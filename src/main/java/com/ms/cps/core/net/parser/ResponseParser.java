/*
 * Base for the strategies that turn an HTTP response body into an ApiResponse. Each subclass keeps
 * the payload class it was built with and decides how the body is consumed.
 */
package com.ms.cps.core.net.parser;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.ApiResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class ResponseParser<T> {
    /**
     * Target class for the payload, used by subclasses that decode it.
     */
    protected Class<T> type;

    /**
     * Wraps any failure that occurs while handling a body, so callers need to catch only one
     * checked type besides IOException.
     */
    public static class ParseException extends Exception {
        public ParseException(Exception e) {
            super("ParseException", e);
        }
    }

    public abstract ApiResponse<T> parse(String key, ResponseBody response) throws ParseException, IOException;

    public ResponseParser(@NonNull Class<T> type) {
        this.type = type;
    }
}
