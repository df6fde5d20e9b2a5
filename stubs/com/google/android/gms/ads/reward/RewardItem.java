// Stand-in for Google Mobile Ads' RewardItem: the type and amount of a reward.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
