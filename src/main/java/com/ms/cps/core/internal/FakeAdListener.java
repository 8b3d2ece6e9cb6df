package com.ms.cps.core.internal;

import com.ms.cps.sdk.Ad;
import com.ms.cps.sdk.AdListener;

/**
 * No-op AdListener used as ClassicAd's default, so events raised before setAdListener is called
 * are silently discarded.
 */
public class FakeAdListener implements AdListener {
    private FakeAdListener() {
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdError(Ad ad, int errorCode, String msg) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdShowed(Ad ad) {

    }

    @Override
    public void onAdClosed(Ad ad) {

    }
}
