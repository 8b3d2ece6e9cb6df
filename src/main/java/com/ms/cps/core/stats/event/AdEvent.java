/*
 * Builds an "ad" statistic event carrying ac, appId and pid. asset_id is added only when assetId
 * is non-empty, so a null or "" value leaves the key out entirely.
 */
package com.ms.cps.core.stats.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ms.cps.statistic.model.StatisticEvent;

public class AdEvent extends StatisticEvent {
    public AdEvent(@NonNull String ac, @NonNull String appId, @NonNull String pid, String assetId) {
        super("ad");

        putParam("ac", ac);
        putParam("appId", appId);
        putParam("pid", pid);
        if (!TextUtils.isEmpty(assetId)) {
            putParam("asset_id", assetId);
        }
    }
}
