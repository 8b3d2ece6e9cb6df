/*
 * Parses a JSON reply in two steps. First the envelope is read with its payload left as a raw JSON
 * tree, then that tree is converted to the parser's target class. The Gson instance and the
 * envelope type are built once for all instances.
 */
package com.ms.cps.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ms.cps.core.net.GsonProvider;
import com.ms.cps.core.net.model.ApiResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class JsonResponseParser<T> extends ResponseParser<T> {
    private static final Type responseType;
    private static Gson gson;

    static {
        JsonResponseParser.gson = GsonProvider.getGson();
        // The anonymous TypeToken subclass keeps the generic type ApiResponse<JsonElement>, which
        // a plain class literal would lose.
        responseType = new TypeToken<ApiResponse<JsonElement>>() {
        }.getType();
    }

    public JsonResponseParser(@NonNull Class<T> type) {
        super(type);
    }

    @Override
    public ApiResponse<T> parse(String key, ResponseBody response) throws ParseException, IOException {
        // Reads the whole body into memory; an IOException here escapes as is, outside the try.
        final String json = response.string();
        try {
            // An empty body makes this null, and the next line then fails with a
            // NullPointerException, which surfaces as ParseException.
            ApiResponse<JsonElement> jsonResponse = gson.fromJson(json, JsonResponseParser.responseType);
            // A missing or null data field converts to null, so the code and message still come
            // through.
            return ApiResponse.of(jsonResponse.getCode(), gson.fromJson(jsonResponse.getData(), this.type), jsonResponse.getMsg());
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
