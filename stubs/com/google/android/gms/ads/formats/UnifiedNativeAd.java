// Stand-in for Google Mobile Ads' UnifiedNativeAd: the ad's assets (a concrete stand-in lives in AdLoader).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;
import java.util.List;

/**
 * Only asset getters here; the Google Mobile Ads class also declares destroy().
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIcon();

    public abstract VideoController getVideoController();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
