/*
 * Full-screen interstitial built in code from Intent extras: the cached image for url, an optional
 * provider logo, content and title texts, a shaking buy button and a countdown close view. Its
 * events go back to ClassicAd as broadcast actions tagged with adId. It sends AD_ERROR when the
 * image is not cached and AD_SHOW otherwise, AD_CLICKED from the buy button, and AD_CLOSE from
 * onDestroy. A finished screen therefore also reports AD_CLOSE, including after the error path.
 * The static showed flag is raised in onCreate and cleared in onDestroy.
 */
package com.ms.cps.core.internal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.core.util.ClickHelper;
import com.ms.cps.core.util.DrawableUtil;
import com.ms.cps.core.util.LayoutHelper;
import com.ms.cps.core.util.SizeHelper;
import com.ms.cps.core.util.UiData;
import com.ms.cps.core.util.WindowUtil;
import com.ms.cps.view.CountdownView;

public class BaseInterstitialActivity extends Activity implements View.OnClickListener {

    private ImageView imageView;

    private final static int STATE_PRESSED = android.R.attr.state_pressed;

    private String url;

    private String adId;

    private String clickUrl;

    private String content;

    private String title;

    /**
     * Visible to other code; true from any instance's onCreate until the next onDestroy, so with
     * two instances the first one destroyed clears it.
     */
    public static boolean showed = false;

    private String providerLogo;

    private CountdownView cdbClose;

    private FrameLayout flMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showed = true;

        url = getIntent().getStringExtra("url");
        adId = getIntent().getStringExtra("adId");
        clickUrl = getIntent().getStringExtra("clickUrl");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        providerLogo = getIntent().getStringExtra("providerLogo");

        // Only a cached copy of url is checked here. finish() only schedules the close, so the
        // layout below is still built and onDestroy later sends AD_CLOSE.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(CacheUtil.getCacheFilePath(CacheUtil.key(url)))) {
            ClassicAd.sendAction(ClassicAd.AD_ERROR, adId);
            finish();
        } else {
            ClassicAd.sendAction(ClassicAd.AD_SHOW, adId);
        }

        WindowUtil.handleStatusBar(getWindow());
        flMain = new FrameLayout(this);
        flMain.setFitsSystemWindows(true);
        // 全屏布局
        flMain.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        flMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setContentView(flMain);

        imageView = new ImageView(this);
        // Decoded with winWidth as both bounds, then stretched by FIT_XY into a box winWidth wide
        // and winWidth minus dp(40) tall at the top.
        Drawable drawable = DrawableUtil.getDrawable(
                CacheUtil.getCacheFilePath(CacheUtil.key(url)),
                Instance.of(UiData.class).winWidth(),
                Instance.of(UiData.class).winWidth());
        imageView.setImageDrawable(drawable);
        flMain.addView(imageView, LayoutHelper.createFL(Instance.of(UiData.class).winWidth(),
                Instance.of(UiData.class).winWidth() - SizeHelper.dp(40),
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Button btnBuy = new Button(this);

        // The repeated zeros at both ends keep the button still at the start and end of each 2000
        // ms run, with the shake between them fading from 25 to 6.
        ObjectAnimator trembleAnim = ObjectAnimator.ofFloat(
                btnBuy,
                "translationX",
                0f, 0f, 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f, 0f, 0f
        );
        trembleAnim.setDuration(2000);
        trembleAnim.setRepeatMode(ValueAnimator.RESTART);
        // A repeat count of 3 gives four runs in all, with the 3000 ms delay applied only before
        // the first.
        trembleAnim.setRepeatCount(3);
        trembleAnim.setStartDelay(3000);
        trembleAnim.start();

        // Placed 60dp above the bottom edge, which leaves the 60dp strip below it for the provider
        // logo added next.
        flMain.addView(btnBuy, LayoutHelper.createFL(SizeHelper.dp(270), SizeHelper.dp(55),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                0, 0, 0, SizeHelper.dp(60)));

        ImageView logo = new ImageView(this);
        if (!TextUtils.isEmpty(providerLogo)) {
            Drawable logoDrawable = DrawableUtil.getDrawable(
                    CacheUtil.getCacheFilePath(CacheUtil.key(providerLogo)), 0, 0);
            logo.setImageDrawable(logoDrawable);
        }
        FrameLayout.LayoutParams logoParams = LayoutHelper.createFL(SizeHelper.dp(100), SizeHelper.dp(60));
        logoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        flMain.addView(logo, logoParams);

        cdbClose = new CountdownView(ContextManager.appContext());
        FrameLayout.LayoutParams lpClose = LayoutHelper.createFL(SizeHelper.dp(30), SizeHelper.dp(30),
                Gravity.END | Gravity.TOP,
                0, SizeHelper.dp(20), SizeHelper.dp(20), 0);
        flMain.addView(cdbClose, lpClose);
        cdbClose.startCountdown(4, 1);
        cdbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBuy.setOnClickListener(this);

        GradientDrawable gdNormal = new GradientDrawable();
        gdNormal.setShape(GradientDrawable.RECTANGLE);
        gdNormal.setColor(Color.parseColor("#FFD700"));
        gdNormal.setCornerRadius(SizeHelper.dpf(10));
        GradientDrawable gdPress = new GradientDrawable();
        gdPress.setShape(GradientDrawable.RECTANGLE);
        gdPress.setColor(Color.parseColor("#F0E68C"));
        gdPress.setCornerRadius(SizeHelper.dpf(10));

        StateListDrawable buttonBackground = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the pressed entry must come before
        // the empty set, which matches every state.
        buttonBackground.addState(new int[]{STATE_PRESSED}, gdPress);
        buttonBackground.addState(new int[]{}, gdNormal);
        btnBuy.setBackgroundDrawable(buttonBackground);
        btnBuy.setTextColor(Color.WHITE);
        btnBuy.setTextSize(20);
        btnBuy.setText("Buy Now");

        // The texts sit above the button, whose top is 115dp from the bottom (60 margin plus 55
        // height). The title's bottom edge is at 135dp and the content's at 210dp, each with 20dp
        // side margins.
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = new TextView(this);
            tvContent.setTextColor(Color.BLACK);
            tvContent.setTextSize(26);
            tvContent.setText(Html.fromHtml(content));
            tvContent.setBackgroundColor(Color.WHITE);
            tvContent.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lpText = LayoutHelper.createFL(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                    SizeHelper.dp(20), 0, SizeHelper.dp(20), SizeHelper.dp(210));
            flMain.addView(tvContent, lpText);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView offerName = new TextView(this);
            offerName.setTextSize(14);
            offerName.setText(title);
            offerName.setBackgroundColor(Color.WHITE);
            offerName.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lpOfferName = LayoutHelper.createFL(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                    SizeHelper.dp(20), 0, SizeHelper.dp(20), SizeHelper.dp(135));
            flMain.addView(offerName, lpOfferName);
        }
    }

    @Override
    public void onClick(View v) {
        ClassicAd.sendAction(ClassicAd.AD_CLICKED, adId);
        ClickHelper.click(clickUrl);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showed = false;
        ClassicAd.sendAction(ClassicAd.AD_CLOSE, adId);
    }

    @Override
    public void onBackPressed() {
        if (cdbClose != null) {
            if (cdbClose.isEnabled()) {
                super.onBackPressed();
            }
        }
    }
}
