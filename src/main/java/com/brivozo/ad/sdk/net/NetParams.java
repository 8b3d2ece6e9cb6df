package com.brivozo.ad.sdk.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NetParams {
    /**
     * Relative path. The trailing "?" comes before the query map that Retrofit appends.
     */
    public static final String URL_ADCONFIG = "ad_config?";

    /**
     * The only query parameter is appId, which is the app's package name.
     */
    public static Map<String, String> createQueryAdConfig(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", context.getPackageName());
        return params;
    }
}
