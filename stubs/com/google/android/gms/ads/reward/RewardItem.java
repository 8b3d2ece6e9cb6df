// Stand-in for the Google AdMob SDK's RewardItem: the reward given for watching a video.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
