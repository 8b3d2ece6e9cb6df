/*
 * Picks the asset loader for a placement by its ad type: banners get the text-and-image banner,
 * notifications a fixed small image, lock screens an inset square and both interstitial types a
 * full-width square.
 */
package com.ms.cps.core.internal.ad.template;

import android.support.annotation.NonNull;

import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.internal.AdType;
import com.ms.cps.core.net.model.ResponseAdInfo;

public class AdTemplateFactory {

    public static AdAssetLoader create(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull AdAssetLoader.LoadCallback listener) {

        switch (placement.getAdType()) {

            case AdType.BANNER:
                return new BannerTemplate(placement, response, listener);

            case AdType.NOTIFICATION:
                return new NotificationTemplate(placement, response, listener);

            case AdType.LOCK_SCREEN:
                return new PaddedSquareTemplate(placement, response, listener);

            case AdType.OUTER_INTERSTITIAL:
            case AdType.INTERSTITIAL:
                return new SquareTemplate(placement, response, listener);

            // Unknown types yield null, so callers must check the result before calling load().
            default:
                return null;
        }
    }
}
