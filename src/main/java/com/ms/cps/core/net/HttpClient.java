/*
 * Shared OkHttp wrapper: one client with a 20 MB disk cache, 5 s connect and 10 s read timeouts,
 * and body logging in debug builds. Both get and post check connectivity, read the result type
 * from the callback's generic interface, pick a parser and enqueue the call with an HttpCallback,
 * which reports back through ResponseCallback. get skips the network when CacheUtil already has a
 * file for the URL.
 */
package com.ms.cps.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.io.IoUtils;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.parser.CacheSaveParser;
import com.ms.cps.core.net.parser.JsonResponseParser;
import com.ms.cps.core.net.model.RequestWrapper;
import com.ms.cps.core.util.CacheUtil;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    private static HttpClient instance;
    private OkHttpClient client;

    static {
        // Built at class load, and the constructor reads the app context for the cache directory,
        // so ContextManager must be initialised before HttpClient is first used.
        instance = new HttpClient();
    }

    private HttpClient() {
        HttpLoggingInterceptor loggingInterceptor = null;
        if (BuildConfig.debug) {
            // Any error while building the interceptor just leaves logging off.
            try {
                loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } catch (Throwable ignore) {
            }
        }
        File httpCacheDir = new File(IoUtils.getCacheDir(ContextManager.appContext()), "okhttp_cache");
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        int cacheSize = 20 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDir, cacheSize);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cache(cache);
        if (loggingInterceptor != null) {
            builder.addInterceptor(loggingInterceptor);
        }
        client = builder.build();
    }

    private static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Offline calls fail synchronously with status 4096, and no request is made.
     */
    private <T> boolean checkNetwork(ResponseCallback<T> callback) {
        if (!isNetworkConnected(ContextManager.appContext())) {
            if (callback != null) {
                callback.onFailure(4096, "network is invalid");
            }
            return false;
        }
        return true;
    }

    public void get(String url, ResponseCallback<Void> callback) {
        // A non-empty cache path for the URL's key counts as already downloaded, so the callback
        // gets onSuccess(null) at once.
        if (!TextUtils.isEmpty(CacheUtil.getCacheFilePath(CacheUtil.key(url)))) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        if (!checkNetwork(callback)) {
            return;
        }
        CacheSaveParser parser = null;
        if (callback != null) {
            // Reads the type argument of the callback class's first declared interface; the
            // callback must be a class such as an anonymous ResponseCallback<Void>, or the cast
            // fails before any request is built.
            Class<Void> clazz = (Class<Void>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            parser = new CacheSaveParser(clazz);
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get().build();
            // enqueue is asynchronous, so callback methods run on OkHttp's thread, not on the
            // caller's.
            client.newCall(request).enqueue(new HttpCallback(callback, parser));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Errors while building the request, such as a malformed URL, are reported as
                // 4097.
                callback.onFailure(4097, e.getMessage());
            }
        }

    }

    public <T> void post(String url, Object requestData, ResponseCallback<T> callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        // The payload is wrapped in a RequestWrapper and turned into JSON with the shared Gson.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonProvider.getGson().toJson(new RequestWrapper(requestData)));
        JsonResponseParser<T> parser = null;
        if (callback != null) {
            // Same type lookup as in get: an anonymous ResponseCallback<AdConfigCache> gives
            // AdConfigCache.class to the JSON parser.
            Class<T> clazz = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            parser = new JsonResponseParser<>(clazz);
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new HttpCallback(callback, parser));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(4097, e.getMessage());
            }
        }
    }
}
