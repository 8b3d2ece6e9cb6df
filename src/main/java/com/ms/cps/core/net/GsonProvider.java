/*
 * Holds one Gson instance, created at class load and shared by all callers.
 */
package com.ms.cps.core.net;

import com.google.gson.Gson;

public class GsonProvider {

    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static Gson getGson() {
        return gson;
    }
}
