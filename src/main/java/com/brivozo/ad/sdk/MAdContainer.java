/*
 * Ad layout container that binds its child views by id resource name when inflated, so its layout
 * must declare ids such as ad_image, ad_title and ad_closed; any absent id leaves the matching
 * field null. A close listener may be set before or after inflation, since setCloseListener and
 * onFinishInflate both attach it to the close view. onMeasure and getPlacePoint share two static
 * fields, so sizes recorded by one container reach every other, and getPlacePoint turns the cached
 * width and screen metrics into a point near the bottom edge.
 */
package com.brivozo.ad.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class MAdContainer extends RelativeLayout implements SdkMarker {
    /**
     * Shared by all containers: onMeasure overwrites it, and getPlacePoint fills it from the
     * measured height only while it is not positive.
     */
    private static volatile int anchorCoord;
    /**
     * Filled from the measured width while zero or less, so it keeps the first positive width any
     * container reports.
     */
    private static volatile int cachedWidth;
    private AppCompatImageView adImage;

    private AtomicBoolean busyFlag = new AtomicBoolean(false);
    private AppCompatImageView adClose;
    private AppCompatImageView adIcon;
    private AppCompatImageView adDefaultImage;
    private AppCompatTextView adTitle;
    private AppCompatTextView adSubTitle;
    private AppCompatImageView adLeftIcon;
    private AppCompatTextView adButton;
    private OnClickListener closeListener;
    private boolean impressed;

    public MAdContainer(Context context) {
        super(context);
    }

    public MAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks the name up as an id resource in the app's own package on each call; getIdentifier
     * returns 0 when no such id exists.
     */
    private int resolveViewId(String key) {
        return getResources().getIdentifier(key, "id", getContext().getPackageName());
    }

    public AppCompatTextView getAdButton() {
        return adButton;
    }

    public View getAdClickView() {
        return findViewById(resolveViewId("ad_click"));
    }

    public AppCompatImageView getAdClose() {
        return adClose;
    }

    public AppCompatImageView getAdDefaultImage() {
        return adDefaultImage;
    }

    public AppCompatImageView getAdIcon() {
        return adIcon;
    }

    public AppCompatImageView getAdImage() {
        return adImage;
    }

    public AppCompatImageView getAdLeftIcon() {
        return adLeftIcon;
    }

    public AppCompatTextView getAdSubTitle() {
        return adSubTitle;
    }

    public AppCompatTextView getAdTitle() {
        return adTitle;
    }

    public OnClickListener getCloseListener() {
        return closeListener;
    }

    /**
     * With no cached width yet, x is the screen width less 5; otherwise the cached width is
     * centred on the screen and x is its right edge less 5. For example, a 1080-pixel screen and a
     * cached width of 600 give (1080 - 600) / 2 = 240, then 240 + 600 - 5 = 835. A width at or
     * above the screen width gets no centring margin. y is always the screen height less 30.
     */
    public Point getPlacePoint() {
        Point point = new Point();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (cachedWidth <= 0) {
            cachedWidth = getMeasuredWidth();
        }
        if (anchorCoord <= 0) {
            anchorCoord = getMeasuredHeight();
        }
        AdLog.printMessage(" :: " + cachedWidth + "  -->" + metrics.widthPixels);
        int offset;
        if (cachedWidth > 0) {
            offset = metrics.widthPixels > cachedWidth ? (metrics.widthPixels - cachedWidth) / 2 : 0;
            offset += cachedWidth;
        } else {
            offset = metrics.widthPixels;
        }
        offset -= 5;
        point.x = offset;
        point.y = metrics.heightPixels - 30;
        return point;
    }

    public boolean isImpressed() {
        return impressed;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adImage = findViewById(resolveViewId("ad_image"));
        adIcon = findViewById(resolveViewId("ad_icon"));
        adDefaultImage = findViewById(resolveViewId("ad_default_image"));
        adTitle = findViewById(resolveViewId("ad_title"));
        adSubTitle = findViewById(resolveViewId("ad_subTitle"));
        adLeftIcon = findViewById(resolveViewId("ad_left_icon"));
        adClose = findViewById(resolveViewId("ad_closed"));
        if (adClose != null) {
            adClose.setOnClickListener(closeListener);
        }
        adButton = findViewById(resolveViewId("ad_button"));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        AdLog.printMessage("w : " + width + " h: " + height + " sw:" + metrics.widthPixels + " sh:" + metrics.heightPixels + "  :: " + getX());
        if (width > 0) {
            View parent = (View) getParent();
            anchorCoord = (int) parent.getX() + (width / 2);
        }
        if (height > 0) {
            View parent = (View) getParent();
            anchorCoord = (int) parent.getY() + (height / 2);
        }
    }

    /**
     * Does nothing when either view is null or oldView has no parent. newView takes oldView's id
     * and layout params but is appended after the parent's other children, not at oldView's index,
     * and it must not already have a parent.
     */
    public void replaceAdView(View oldView, View newView) {
        if (oldView == null || newView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent == null) return;

        ViewGroup.LayoutParams lp = oldView.getLayoutParams();
        int id = oldView.getId();
        parent.removeView(oldView);
        newView.setId(id);
        parent.addView(newView, lp);
    }

    public void setAdButton(AppCompatTextView adButton) {
        this.adButton = adButton;
    }

    public void setAdClose(AppCompatImageView adClose) {
        this.adClose = adClose;
    }

    public void setAdDefaultImage(AppCompatImageView adDefaultImage) {
        this.adDefaultImage = adDefaultImage;
    }

    public void setAdIcon(AppCompatImageView adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdImage(AppCompatImageView adImage) {
        this.adImage = adImage;
    }

    public void setAdLeftIcon(AppCompatImageView adLeftIcon) {
        this.adLeftIcon = adLeftIcon;
    }

    public void setAdSubTitle(AppCompatTextView adSubTitle) {
        this.adSubTitle = adSubTitle;
    }

    public void setAdTitle(AppCompatTextView adTitle) {
        this.adTitle = adTitle;
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
        if (this.adClose != null) {
            adClose.setOnClickListener(closeListener);
        }
    }

    public void setImpressed(boolean impressed) {
        this.impressed = impressed;
    }
}
