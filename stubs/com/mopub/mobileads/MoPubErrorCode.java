// Stand-in for the MoPub SDK's MoPubErrorCode: reasons an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID,
    NO_FILL
}
