/*
 * Turns an OkHttp callback into a ResponseCallback: non-2xx replies, parse errors and transport
 * errors become onFailure with a status code, while a parsed reply reports either its data or its
 * own error code.
 */
package com.ms.cps.core.net;

import com.ms.cps.core.net.parser.ResponseParser;
import com.ms.cps.core.net.model.ApiResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback<T> implements Callback {
    private ResponseCallback<T> callback;
    private ResponseParser<T> parser;

    public HttpCallback(ResponseCallback<T> callback, ResponseParser<T> parser) {
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // HTTP errors are tagged with bit 0x2000, so a 404 gives 0x2000 | 404 = 8596; with no
        // callback the response is only closed.
        if (!response.isSuccessful() || callback == null || parser == null) {
            if (callback != null) {
                callback.onFailure(0x2000 | response.code(), response.message());
            }
            response.close();
            return;
        }
        try {
            String rawCallUrl = call.request().url().toString();
            ApiResponse<T> result = parser.parse(rawCallUrl, response.body());
            if (result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                // Errors reported inside the reply are tagged with bit 0x4000, so code 3 becomes
                // 16387.
                callback.onFailure(0x4000 | result.getCode(), result.getMsg());
            }
        } catch (IOException e) {
            // 8192 is the same code onFailure below uses for transport errors; 4097 marks a parse
            // error.
            callback.onFailure(8192, e.getMessage());
            e.printStackTrace();
        } catch (ResponseParser.ParseException e) {
            e.printStackTrace();
            callback.onFailure(4097, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onFailure(8192, e.getMessage());
        }
    }
}
