/*
 * Contract between an ad object and AdController: it supplies the queue key, ad type, request and
 * currently held ad, and receives either the loaded ad with an optional view or an error.
 */
package com.ms.cps.core.internal;

import android.support.annotation.NonNull;
import android.view.View;

import com.ms.cps.core.net.model.AdRequestInfo;
import com.ms.cps.core.net.model.ResponseAdInfo;

public interface AdCallback {

    @NonNull
    String getId();

    @NonNull
    String getAdType();

    ResponseAdInfo.AdInfo getAdInfo();

    @NonNull
    AdRequestInfo getRequestInfo();

    void onLoaded(@NonNull ResponseAdInfo.AdInfo adInfo, View adView);

    void onError(int errorCode, @NonNull String errorMessage);

}
