/*
 * Sends a batch of statistic files to a URL as one gzip-compressed POST and reports the outcome
 * through UploadCallback. upload checks connectivity, collects the first line of each file whose
 * second line holds the end flag, and compresses the result. postBody then enqueues the request on
 * OkHttp, so HTTP results arrive on OkHttp's callback thread. No network gives failure 4096, and
 * an empty batch or a read error is reported as success.
 */
package com.ms.cps.statistic.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.core.Logger;
import com.ms.cps.common.io.IoUtils;
import com.ms.cps.statistic.StatisticConfig;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSink;
import okio.Okio;

/**
 * 用于后台进行上传
 */

public class HttpUploader {

    private static final String TAG = "a";
    private OkHttpClient client;
    private static final String NEW_LINE = System.getProperty("line.separator");

    public HttpUploader() {
        HttpLoggingInterceptor interceptor = null;
        // Full body logging is added only in debug builds; if the interceptor cannot be created,
        // the client is built without it.
        if (BuildConfig.debug) {
            try {
                //日志拦截器
                interceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } catch (Exception e) {
                // 忽略，拦截器可选
            }
        }
        //超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
    }

    /**
     * 上传请求
     *
     * @param url     Http Post url
     * @param request 请求参数
     */
    private void postBody(@NonNull String url, @NonNull final Buffer request,
                          @NonNull final UploadCallback callback) {
        // readByteString drains the buffer, so the same Buffer cannot be posted twice.
        RequestBody body = RequestBody.create(MediaType.get("application/octet-stream"), request.readByteString());
        Call call = client.newCall(new Request.Builder().url(url).post(body).build());

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    // Non-2xx status codes are ORed into 8192, so 500 becomes 8692; a transport
                    // failure below reports plain 8192.
                    callback.onFailure(
                            8192 | response.code(),
                            response.message());
                }
                // Closing after the callback releases the connection; the response body is never
                // read.
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(8192, e.getMessage());
            }
        });
    }

    /**
     * 添加文件
     *
     * @param files  要上传的文件列表
     * @param buffer 数据
     * @throws EOFException          异常
     * @throws FileNotFoundException 异常
     */
    private void appendFiles(@NonNull List<File> files, @NonNull Buffer buffer) throws EOFException, FileNotFoundException, IOException {
        for (File file : files) {
            BufferedSource source = Okio.buffer(Okio.source(file));
            // Only two lines are read per file: an intact file from EventWriter has the event
            // line, then the end flag. An empty file yields null for both and is skipped as
            // damaged.
            String line = source.readUtf8Line();
            String endFlag = source.readUtf8Line();
            if (endFlag != null && endFlag.contains("ms_statistic_end_flag")) {
                buffer.writeUtf8(line + NEW_LINE);
            } else {
                Logger.warn(TAG, "this file %s is damaged", file.getName());
            }
            IoUtils.closeQuietly(source);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Also returns false when no ConnectivityManager is available or no network is active.
        return info != null && info.isConnected();
    }

    /**
     * 得到当前的网络信息
     *
     * @param context 上下文
     * @return 网络信息
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity == null ? null : connectivity.getActiveNetworkInfo();
    }

    /**
     * 上传数据
     *
     * @param url      上传请求地址
     * @param files    统计文件列表
     * @param callback 上传结果回调
     */
    public void upload(@NonNull String url, @NonNull List<File> files, @NonNull UploadCallback callback) {
        // Checked before any file is read; the failure is delivered synchronously on the calling
        // thread.
        if (!isNetworkAvailable(StatisticConfig.getContext())) {
            callback.onFailure(4096, "upload failed whit no network");
            return;
        }

        Buffer body = new Buffer();
        try {
            appendFiles(files, body);
            if (body.size() > 0) {
                Buffer compressed = new Buffer();
                GzipSink gzipSink = new GzipSink(compressed);
                gzipSink.write(body, body.size());
                // Closing the GzipSink writes the gzip trailer into compressed; posting before
                // this would send an incomplete stream.
                gzipSink.close();
                postBody(url, compressed, callback);
            } else {
                Logger.warn(TAG, "no valid file upload");
                // Success is reported even though nothing was sent, so Uploader deletes the batch
                // of damaged files instead of retrying them.
                callback.onSuccess();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Preconditions.report(e);
            // A read failure is also reported as success, so Uploader's success handling applies
            // to the whole batch.
            callback.onSuccess();
        }
    }
}
