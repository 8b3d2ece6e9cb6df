package com.brivozo.ad.sdk.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NetParams {
    /**
     * Built-in base URL of the placement config server; baseUrl() returns the system property
     * brivozo.ad.configUrl instead when it is set.
     */
    public static final String BASE_URL = "https://adconfig.brivozo.example/";

    /**
     * Relative path. The trailing "?" comes before the query map that Retrofit appends.
     */
    public static final String URL_ADCONFIG = "ad_config?";

    /**
     * The only query parameter is appId, which is the app's package name.
     */
    public static String baseUrl() {
        return System.getProperty("brivozo.ad.configUrl", BASE_URL);
    }

    public static Map<String, String> createQueryAdConfig(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", context.getPackageName());
        return params;
    }
}
