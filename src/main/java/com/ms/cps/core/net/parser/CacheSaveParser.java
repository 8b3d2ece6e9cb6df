/*
 * Response parser that stores the raw body in the disk cache under the hashed request key instead
 * of decoding it. Any failure is rethrown as ParseException. A completed save yields an empty
 * response with code 0, so isSuccess is true.
 */
package com.ms.cps.core.net.parser;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.ApiResponse;
import com.ms.cps.core.util.CacheUtil;

import okhttp3.ResponseBody;
import okio.BufferedSource;

public class CacheSaveParser extends ResponseParser<Void> {
    public CacheSaveParser(@NonNull Class<Void> type) {
        super(type);
    }

    // Writes the raw body into the disk cache instead of parsing it.
    @Override
    public ApiResponse<Void> parse(String key, ResponseBody response) throws ParseException {
        try {
            // Hashes the request key to MD5 hex, so any key becomes a fixed-length name that can
            // be stored on disk.
            String cacheFile = CacheUtil.key(key);
            BufferedSource body = response.source();
            CacheUtil.saveFile(cacheFile, body);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ParseException(e);
        }
        // No payload is decoded, so the data is null; code 0 marks the save as done.
        return ApiResponse.of(0, null, null);
    }
}
