// Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener: rewarded video callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
