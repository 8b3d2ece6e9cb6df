/*
 * Sizes the plain image ad for lock screens as a square whose side is the window width less 40dp.
 */
package com.ms.cps.core.internal.ad.template;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.util.SizeHelper;
import com.ms.cps.core.util.UiData;

public class PaddedSquareTemplate extends ImageAdTemplate {

    protected PaddedSquareTemplate(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull AdAssetLoader.LoadCallback listener) {
        super(placement, response, listener);
    }

    @Override
    protected Rect getViewBounds() {
        // With a 1080-pixel window and dp(40) returning 120, both sides are 960 pixels.
        int width = Instance.of(UiData.class).winWidth() - SizeHelper.dp(40);
        return new Rect(0, 0, width, Instance.of(UiData.class).winWidth() - SizeHelper.dp(40));
    }
}
