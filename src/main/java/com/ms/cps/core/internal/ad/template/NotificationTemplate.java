/*
 * Sizes the plain image ad for notification placements to a fixed 200 by 200 pixels, whatever the
 * screen width or density.
 */
package com.ms.cps.core.internal.ad.template;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.net.model.ResponseAdInfo;

public class NotificationTemplate extends ImageAdTemplate {

    protected NotificationTemplate(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull AdAssetLoader.LoadCallback listener) {
        super(placement, response, listener);
    }

    @Override
    protected Rect getViewBounds() {
        // These are pixels, not dp, since the bounds go straight into layout params.
        return new Rect(0, 0, 200, 200);
    }
}
