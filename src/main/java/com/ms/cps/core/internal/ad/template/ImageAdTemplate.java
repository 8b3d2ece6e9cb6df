/*
 * Shared base for templates that show a single image: it requests the first image and, when
 * present, the provider logo. By default it builds one ImageView sized by the subclass's
 * getViewBounds().
 */
package com.ms.cps.core.internal.ad.template;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.core.util.DrawableUtil;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ImageAdTemplate extends AdAssetLoader {

    protected ImageAdTemplate(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull LoadCallback listener) {
        super(placement, response, listener);
    }

    @Override
    protected @NonNull Queue<String> collectAssetUrls(@NonNull ResponseAdInfo.AdInfo adInfo) {
        Queue<String> queue = new LinkedList<>();
        // The ad must have at least one image; only the first is fetched.
        queue.add(adInfo.getImages().get(0).getUrl());
        if (adInfo.getProviderLogo() != null) {
            queue.add(adInfo.getProviderLogo().getUrl());
        }
        return queue;
    }

    @Override
    protected View createView(@NonNull ResponseAdInfo.AdInfo ad) {

        final Rect r = getViewBounds();

        ImageView iv = new ImageView(ContextManager.appContext());
        // Because the bounds start at 0,0, right and bottom equal the width and height passed to
        // the drawable loader.
        iv.setImageDrawable(DrawableUtil.getDrawable(CacheUtil.getCacheFilePath(CacheUtil.key(ad.getImages().get(0).getUrl())), r.right, r.bottom));
        iv.setLayoutParams(new ViewGroup.LayoutParams(r.width(), r.height()));

        return iv;
    }

    /**
     * Subclasses give the view's size in pixels, with its origin at 0,0.
     */
    protected abstract Rect getViewBounds();

}
