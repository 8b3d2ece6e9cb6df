/*
 * Base for statistic categories whose URL is computed once, at construction, from app and device
 * query parameters plus a checksum. Because buildUrl runs in the constructor, the timestamp and
 * hash stay fixed for the life of the object. ContextManager must already be initialized, since
 * the package and version lookups go through appContext.
 */
package com.ms.cps.core.stats.request;

import android.support.annotation.NonNull;

import com.ms.cps.core.util.HashHelper;
import com.ms.cps.statistic.model.Category;

public abstract class BaseStatRequest extends Category {

    public BaseStatRequest(@NonNull String baseUrl, @NonNull String name, @NonNull Frequency frequency) {
        super(buildUrl(baseUrl, name), name, frequency);
    }

    @NonNull
    private static String buildUrl(@NonNull String baseUrl, @NonNull String name) {
        String params = QueryParams.newBuilder()
            .withPlatform()
            .withPackageName()
            .withVersionName()
            .withVersionCode()
            .withSdkVersionName()
            .withSdkVersionCode()
            .withSystemSdk()
            .withUserHash()
            .withBrand()
            .withModel()
            .withCountry(name)
            .build()
            .toQueryString();

        String timestamp = String.valueOf(System.currentTimeMillis());
        // chk is the MD5 of the name, the millisecond timestamp and a fixed suffix, concatenated
        // in that order; for example, name "pv" at timestamp 12345 hashes "pv12345monetize_log".
        // vno carries the same timestamp so the two can be matched.
        String hash = HashHelper.digestMd5(name + timestamp + "monetize_log");
        return String.format(baseUrl + "?%s&vno=%s&chk=%s", params, timestamp, hash);
    }
}
