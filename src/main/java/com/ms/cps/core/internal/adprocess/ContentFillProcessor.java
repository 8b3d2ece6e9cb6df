/*
 * Fills each ad's missing content with its title, editing the ads in place and returning the same
 * response object.
 */
package com.ms.cps.core.internal.adprocess;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ms.cps.core.net.model.ResponseAdInfo;

import java.util.List;

public class ContentFillProcessor extends AdInfoProcessor {
    protected ContentFillProcessor() {
    }

    @Override
    protected ResponseAdInfo doProcess(@NonNull ResponseAdInfo responseAdInfo) {
        List<ResponseAdInfo.AdInfo> ads = responseAdInfo.getAds();
        for (ResponseAdInfo.AdInfo ad : ads) {
            // TextUtils.isEmpty treats null and "" alike, so an ad with null content and title
            // "Sale" ends with content "Sale"; a null title is copied as null.
            if (TextUtils.isEmpty(ad.getContent())) {
                ad.setContent(ad.getTitle());
            }
        }
        return responseAdInfo;
    }
}
