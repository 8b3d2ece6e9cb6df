/*
 * Integer codes for ad formats, running from 0 to 4 without gaps.
 */
package com.brivozo.ad.sdk;

public interface IMAdType {
    int Native = 0;
    int Interstitial = 1;
    int Banner = 2;
    int InstreamVideo = 3;
    int RewardedVideo = 4;
}
