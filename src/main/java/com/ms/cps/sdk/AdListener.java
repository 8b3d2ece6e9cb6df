/*
 * Callbacks an ad unit raises. BannerAd and InterstitialAd relay each one with themselves as the
 * ad argument.
 */
package com.ms.cps.sdk;

public interface AdListener {
    void onAdLoaded(   Ad ad   );
    void onAdError(   Ad ad, int errorCode , String errorMsg   );
    void onAdClosed(   Ad ad   );
    void onAdClicked(   Ad ad   );
    void onAdShowed(   Ad ad   );
}
