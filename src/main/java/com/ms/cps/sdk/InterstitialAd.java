/*
 * An interstitial ad that loads through a ClassicAd of type "interstitial" and shows its first
 * image in InterstitialActivity. Events from ClassicAd pass through innerAdListener to the app's
 * listener, with this object as the ad. loadAd must complete before showAd, because showAd reads
 * the loaded ad info and reports AD_NO_FILL when it is missing. While InterstitialActivity.showed
 * is true, loads are refused at once.
 */
package com.ms.cps.sdk;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.ClassicAd;
import com.ms.cps.core.internal.FakeAdListener;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;

public class InterstitialAd implements Ad {


    @NonNull
    private final ClassicAd classicAd;

    /**
     * Defaults to the FakeAdListener instance, so relays never need a null check.
     */
    @NonNull
    private AdListener adListener= Instance.of(FakeAdListener.class);

    public InterstitialAd(){
        super();

        classicAd=new ClassicAd("interstitial");
        classicAd.setAdListener(innerAdListener);
    }


    @Override
    public void loadAd(   AdRequest request   ) {
        // A refused load never reaches ClassicAd, and the listener hears AD_NO_FILL synchronously
        // from inside loadAd.
        if(InterstitialActivity.showed){
            adListener.onAdError(this,AdError.AD_NO_FILL,"ad no fill");
        }else{
            classicAd.loadAd(request);
        }
    }

    public void showAd(){
        ResponseAdInfo.AdInfo adInfo = classicAd.getAdInfo();

        // Needs loaded info whose first image has a non-empty URL. Only that first image is ever
        // shown.
        if (adInfo == null || adInfo.getImages() == null || adInfo.getImages().isEmpty() || TextUtils.isEmpty(adInfo.getImages().get(0).getUrl())) {
            // Goes through innerAdListener, which forwards to adListener with this interstitial as
            // the ad.
            innerAdListener.onAdError(this,  AdError.AD_NO_FILL, "can not get file");
        }else {
            // Launched from the application context rather than an activity. That is why
            // FLAG_ACTIVITY_NEW_TASK is added below, since Android requires it for such starts.
            Intent intent=new Intent(ContextManager.appContext(),InterstitialActivity.class);
            intent.putExtra("url",adInfo.getImages().get(0).getUrl());
            intent.putExtra("adId",classicAd.getAdId());
            intent.putExtra("clickUrl",classicAd.getAdInfo().getClickUrl());
            intent.putExtra("content",classicAd.getAdInfo().getContent());
            intent.putExtra("title",classicAd.getAdInfo().getTitle());
            // The providerLogo extra is left out when the ad has no logo.
            if(classicAd.getAdInfo().getProviderLogo()!=null){
                intent.putExtra("providerLogo",classicAd.getAdInfo().getProviderLogo().getUrl());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextManager.appContext().startActivity(intent);
        }
    }

    private AdListener innerAdListener=new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            adListener.onAdLoaded(InterstitialAd.this);
        }

        @Override
        public void onAdError(Ad ad, int errorCode, String errorMsg) {
            adListener.onAdError(InterstitialAd.this,errorCode,errorMsg);
        }

        @Override
        public void onAdClosed(Ad ad) {
            adListener.onAdClosed(InterstitialAd.this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adListener.onAdClicked(InterstitialAd.this);
        }

        @Override
        public void onAdShowed(Ad ad) {
            adListener.onAdShowed(InterstitialAd.this);
        }
    };

    @Override
    public void setAdListener(   AdListener adListener   ) {
        this.adListener=(adListener)==null?Instance.of(FakeAdListener.class):adListener;
    }


}
