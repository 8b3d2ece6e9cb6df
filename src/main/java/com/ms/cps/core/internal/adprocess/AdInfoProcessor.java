/*
 * Template for rewriting an ad response: process turns away responses with no ads and passes the
 * rest to the subclass's doProcess.
 */
package com.ms.cps.core.internal.adprocess;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.ResponseAdInfo;

import java.util.List;

public abstract class AdInfoProcessor {

    protected AdInfoProcessor() {
    }

    public ResponseAdInfo process(@NonNull ResponseAdInfo adInfo) {
        List<ResponseAdInfo.AdInfo> ads = adInfo.getAds();
        // A null or empty list yields null rather than the input, so doProcess always sees at
        // least one ad.
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        return doProcess(adInfo);
    }

    /**
     * 基础信息处理
     */
    protected abstract ResponseAdInfo doProcess(@NonNull ResponseAdInfo adInfo);
}
