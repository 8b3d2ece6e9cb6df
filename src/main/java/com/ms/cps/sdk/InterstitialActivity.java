/*
 * Concrete activity that shows interstitials. Its behaviour comes from BaseInterstitialActivity,
 * and InterstitialAd starts it by class.
 */
package com.ms.cps.sdk;

import com.ms.cps.core.internal.BaseInterstitialActivity;

public class InterstitialActivity extends BaseInterstitialActivity {
}
