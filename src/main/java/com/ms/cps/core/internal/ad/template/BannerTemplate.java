/*
 * Builds a banner row for the first loaded ad: a 60dp square image on the left, then a column with
 * the title above a row holding a star rating, one line of HTML content and the provider logo.
 * collectAssetUrls is inherited, so it fetches the same URLs as the plain image templates, but
 * createView is overridden to lay them out with text. Drawables are read from the cache path keyed
 * by each URL.
 */
package com.ms.cps.core.internal.ad.template;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.AdCallback;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.core.util.DrawableUtil;
import com.ms.cps.core.util.LayoutHelper;
import com.ms.cps.core.util.SizeHelper;
import com.ms.cps.core.util.UiData;

public class BannerTemplate extends ImageAdTemplate {

    protected BannerTemplate(@NonNull AdCallback placement, @NonNull ResponseAdInfo response, @NonNull AdAssetLoader.LoadCallback listener) {
        super(placement, response, listener);
    }

    @Override
    protected Rect getViewBounds() {
        // Height is the window width divided by 5.6 and truncated; a 1080-pixel-wide window gives
        // 1080 / 5.6 = 192.86, so 192 pixels.
        int width = Instance.of(UiData.class).winWidth();
        return new Rect(0, 0, width, (int) (Instance.of(UiData.class).winWidth() / 5.6));
    }

    @Override
    protected View createView(@NonNull ResponseAdInfo.AdInfo ad) {

        final Rect r = getViewBounds();

        LinearLayout holder = new LinearLayout(ContextManager.appContext());
        holder.setOrientation(LinearLayout.HORIZONTAL);
        holder.setPadding(SizeHelper.dp(2), SizeHelper.dp(2), SizeHelper.dp(2), SizeHelper.dp(2));

        ImageView iv = new ImageView(ContextManager.appContext());
        // Only the first image is used; the list must be non-empty, as collectAssetUrls also reads
        // index 0.
        iv.setImageDrawable(DrawableUtil.getDrawable(CacheUtil.getCacheFilePath(CacheUtil.key(ad.getImages().get(0).getUrl())), r.width(), 0));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView tvTitle = new TextView(ContextManager.appContext());
        tvTitle.setText(ad.getTitle());
        tvTitle.setTextSize(11);
        tvTitle.setMinLines(1);
        // The title takes one or two lines and is cut with an ellipsis beyond that.
        tvTitle.setMaxLines(2);
        tvTitle.setTextColor(Color.DKGRAY);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);


        // The whole row is sized in pixels to the bounds from getViewBounds.
        holder.setLayoutParams(new ViewGroup.LayoutParams(r.width(), r.height()));

        holder.addView(iv, LayoutHelper.createLL(SizeHelper.dp(60), SizeHelper.dp(60), Gravity.CENTER));
        LinearLayout middle = new LinearLayout(ContextManager.appContext());
        // The middle column fills what the image leaves, with a 6dp margin on every side.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.setMargins(SizeHelper.dp(6), SizeHelper.dp(6), SizeHelper.dp(6), SizeHelper.dp(6));
        holder.addView(middle, llp);
        middle.setOrientation(LinearLayout.VERTICAL);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        middle.addView(tvTitle, llp);

        LinearLayout bottom = new LinearLayout(ContextManager.appContext());
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        RatingBar bar = new RatingBar(ContextManager.appContext(), null, android.R.attr.ratingBarStyleSmall);
        bar.setMax(5);
        bar.setNumStars(5);
        // A 0.1 step lets fractional scores show partial stars, so a score of 4.3 fills four stars
        // and part of the fifth.
        bar.setStepSize(0.1f);
        bar.setIsIndicator(true);
        bar.getProgressDrawable().setColorFilter(Color.parseColor("#FF9900"), PorterDuff.Mode.SRC_ATOP);

        // Missing or non-numeric scores fall back to a full five-star rating.
        if (!TextUtils.isEmpty(ad.getEvaluateScore())) {
            try {
                bar.setRating(Float.valueOf(ad.getEvaluateScore()));
            } catch (NumberFormatException e) {
                bar.setRating(5);
            }
        } else {
            bar.setRating(5);
        }

        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        bottom.addView(bar, llp);

        TextView tvContent = new TextView(ContextManager.appContext());
        // Content is parsed as HTML and kept to one ellipsized line.
        tvContent.setText(Html.fromHtml(ad.getContent()));
        tvContent.setMaxLines(1);
        tvContent.setTextSize(14);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the content take the width left between the rating bar and the logo.
        llp.weight = 1;
        llp.setMargins(SizeHelper.dp(16), 0, 0, 0);
        llp.gravity = Gravity.CENTER_VERTICAL;
        bottom.addView(tvContent, llp);
        middle.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView logo = new ImageView(ContextManager.appContext());
        // Without a provider logo the image view stays empty but still takes its 60 by 30dp slot.
        if (ad.getProviderLogo() != null) {
            logo.setImageDrawable(DrawableUtil.getDrawable(CacheUtil.getCacheFilePath(CacheUtil.key(ad.getProviderLogo().getUrl())), 0, 0));
        }
        llp = new LinearLayout.LayoutParams(SizeHelper.dp(60), SizeHelper.dp(30));
        llp.setMargins(0, 0, SizeHelper.dp(6), 0);
        llp.gravity = Gravity.END;
        bottom.addView(logo, llp);
        holder.setGravity(Gravity.CENTER_VERTICAL);
        holder.setBackgroundColor(Color.WHITE);
        return holder;
    }
}
