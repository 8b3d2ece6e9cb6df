/*
 * Retrofit interface for the GET to NetParams.URL_ADCONFIG, appending every map entry as a query
 * parameter.
 */
package com.brivozo.ad.sdk.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RestApi {
    @GET(NetParams.URL_ADCONFIG)
    Call<AdConfigInfo> getAdConfigInfo(@QueryMap Map<String, String> params);
}
