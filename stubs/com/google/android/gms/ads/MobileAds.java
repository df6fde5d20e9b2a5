// Stand-in for Google Mobile Ads' MobileAds entry point: hands out a rewarded video ad that always rewards.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public RewardedVideoAdListener getRewardedVideoAdListener() {
            return listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            AdRequest.answer(adUnitId, () -> {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }, code -> { if (listener != null) listener.onRewardedVideoAdFailedToLoad(code); });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) return;
            loaded = false;
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            // Reward is fixed at 1 "coins" and every callback fires synchronously inside show();
            // the real ad takes reward type and amount from the ad unit's settings and reports
            // them as the user watches.
            listener.onRewarded(new RewardItem() {
                @Override
                public String getType() {
                    return "coins";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        }
    }
}
