/*
 * A FrameLayout banner that hands loading to a ClassicAd of type "banner" and hosts that ad's
 * view. ClassicAd reports through innerAdListener, which relays each event to the app's listener
 * with the banner as the ad. On load it swaps in the ad view, tells the app, sends an ad_show
 * action and registers the banner for interaction. Detaching from the window sends ad_close and
 * unregisters the view.
 */
package com.ms.cps.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ms.cps.core.internal.ClassicAd;
import com.ms.cps.core.internal.FakeAdListener;
import com.ms.cps.core.pattern.Instance;

public class BannerAd extends FrameLayout implements Ad {

    @NonNull
    private final ClassicAd classicAd;

    /**
     * Starts as the FakeAdListener instance, and setAdListener puts it back on null, so callbacks
     * never need a null check.
     */
    @NonNull
    private AdListener adListener= Instance.of(FakeAdListener.class);


    public BannerAd(@NonNull Context context) {
        this(context,null);
    }

    public BannerAd(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerAd(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // innerAdListener is a field initializer, which runs after super() and before this line,
        // so it is already set here.
        classicAd=new ClassicAd("banner");
        classicAd.setAdListener(innerAdListener);
    }

    @Override
    public void loadAd(   AdRequest request   ) {

        classicAd.loadAd(request);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Sent on every detach, whether or not an ad was loaded.
        ClassicAd.sendAction("ad_close",classicAd.getAdId());

        classicAd.unregisterView();
    }

    private AdListener innerAdListener=new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            // Clears any earlier ad view, so repeated loads leave exactly one child.
            removeAllViews();
            addView(classicAd.getAdView());
            adListener.onAdLoaded(BannerAd.this);
            ClassicAd.sendAction("ad_show",classicAd.getAdId());

            // Registration comes after addView, so the ad view is already attached inside the
            // banner being registered.
            classicAd.registerViewForInteraction(BannerAd.this);
        }

        @Override
        public void onAdError(Ad ad, int errorCode, String errorMsg) {
            adListener.onAdError(BannerAd.this,errorCode,errorMsg);
        }

        @Override
        public void onAdClosed(Ad ad) {
            adListener.onAdClosed(BannerAd.this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adListener.onAdClicked(BannerAd.this);
        }

        @Override
        public void onAdShowed(Ad ad) {
            adListener.onAdShowed(BannerAd.this);
        }
    };

    @Override
    public void setAdListener(   AdListener adListener   ) {
        this.adListener=(adListener)==null?Instance.of(FakeAdListener.class):adListener;
    }
}
