/*
 * Builds the offer endpoint URL once, from the configured base URL, when the class loads, then
 * posts each ad request there through the shared HTTP client, which reports back to the caller's
 * callback.
 */
package com.ms.cps.core.net.api;

import android.support.annotation.NonNull;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.core.net.HttpClient;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.model.AdRequestInfo;
import com.ms.cps.core.net.model.ResponseAdInfo;

public class OfferApi {
    private static String offerUrl;

    static {
        offerUrl = BuildConfig.baseUrl + "offer/v1/get_offer";
    }

    public static void fetchOffer(@NonNull AdRequestInfo adRequest, @NonNull ResponseCallback<ResponseAdInfo> callback) {
        HttpClient.getInstance().post(OfferApi.offerUrl, adRequest, callback);
    }
}
