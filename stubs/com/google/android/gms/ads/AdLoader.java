// Stand-in for Google Mobile Ads' AdLoader: asynchronously delivers stand-in native ads (headline "Ad", body the unit id).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real AdLoader, which requests ads over the network, this makes no request: one second
 * later, on the main looper, it hands fixed ads to the registered listener, each with headline Ad
 * and the unit id as body.
 */
public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder b) {
        adUnitId = b.adUnitId;
        unifiedListener = b.unifiedListener;
        appInstallListener = b.appInstallListener;
        contentListener = b.contentListener;
        adListener = b.adListener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAds(AdRequest request, int count) {
        loading = true;
        AdRequest.answer(adUnitId, () -> {
            for (int i = 0; i < count; i++) {
                if (i == count - 1) loading = false; // callers check !isLoading() on the last ad
                deliver();
            }
            loading = false;
        }, code -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(code);
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Each ad goes to a single listener, chosen in the order unified, app install, content. When
     * several formats are registered, only unified ads ever arrive, whereas the real loader can
     * return any registered format.
     */
    private void deliver() {
        if (unifiedListener != null) {
            unifiedListener.onUnifiedNativeAdLoaded(new StandInUnifiedAd(adUnitId));
        } else if (appInstallListener != null) {
            appInstallListener.onAppInstallAdLoaded(new StandInAppInstallAd(adUnitId));
        } else if (contentListener != null) {
            contentListener.onContentAdLoaded(new StandInContentAd(adUnitId));
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored here; the real builder applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class StandInImage extends NativeAd.Image {
        private final int color;

        StandInImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }

        @Override
        public Uri getUri() {
            return null;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    }

    private static List<NativeAd.Image> images() {
        return Collections.singletonList(new StandInImage(Color.LTGRAY));
    }

    private static final class StandInUnifiedAd extends UnifiedNativeAd {
        private final String unitId;
        private final VideoController videoController = new VideoController();

        StandInUnifiedAd(String unitId) {
            this.unitId = unitId;
        }

        @Override public String getHeadline() { return "Ad"; }
        @Override public String getBody() { return unitId; }
        @Override public String getCallToAction() { return "Open"; }
        @Override public String getAdvertiser() { return null; }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public List<NativeAd.Image> getImages() { return images(); }
        @Override public NativeAd.Image getIcon() { return new StandInImage(Color.GRAY); }
        @Override public VideoController getVideoController() { return videoController; }
    }

    private static final class StandInAppInstallAd extends NativeAppInstallAd {
        private final String unitId;
        private final VideoController videoController = new VideoController();

        StandInAppInstallAd(String unitId) {
            this.unitId = unitId;
        }

        @Override public CharSequence getHeadline() { return "Ad"; }
        @Override public CharSequence getBody() { return unitId; }
        @Override public CharSequence getCallToAction() { return "Open"; }
        @Override public CharSequence getPrice() { return null; }
        @Override public CharSequence getStore() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public List<NativeAd.Image> getImages() { return images(); }
        @Override public NativeAd.Image getIcon() { return new StandInImage(Color.GRAY); }
        @Override public VideoController getVideoController() { return videoController; }
    }

    private static final class StandInContentAd extends NativeContentAd {
        private final String unitId;
        private final VideoController videoController = new VideoController();

        StandInContentAd(String unitId) {
            this.unitId = unitId;
        }

        @Override public CharSequence getHeadline() { return "Ad"; }
        @Override public CharSequence getBody() { return unitId; }
        @Override public CharSequence getCallToAction() { return "Open"; }
        @Override public CharSequence getAdvertiser() { return null; }
        @Override public List<NativeAd.Image> getImages() { return images(); }
        @Override public NativeAd.Image getLogo() { return new StandInImage(Color.GRAY); }
        @Override public VideoController getVideoController() { return videoController; }
    }
}
