/*
 * Sizes the plain image ad for both interstitial types as a square as wide as the window.
 */
package com.ms.cps.core.internal.ad.template;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.util.UiData;

public class SquareTemplate extends ImageAdTemplate {

    protected SquareTemplate(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull AdAssetLoader.LoadCallback listener) {
        super(placement, response, listener);
    }

    @Override
    protected Rect getViewBounds() {
        int width = Instance.of(UiData.class).winWidth();
        // Height repeats the width, so a 1080-pixel window gives a 1080 by 1080 image.
        return new Rect(0, 0, width, Instance.of(UiData.class).winWidth());
    }

}
