/*
 * Sends load, refresh and show requests for a ListItem to one of four ad handlers, picked from the
 * item's AdSpec. The three methods share one rule: only the ADMob network is handled, then the ad
 * type picks the full-screen or reward handler, and a banner goes to the bottom-banner loader only
 * when its priority equals the BottomBanner position code, otherwise to the rectangle loader. A
 * missing spec, network or type makes the call return without doing anything. The methods are
 * static and keep no state between calls.
 */
package com.music.ringtones.functions.ads;

import android.content.Context;

import com.music.ringtones.functions.ads2.AdBannerLoader;
import com.music.ringtones.functions.ads2.AdRectangleLoader;
import com.music.ringtones.functions.ads2.FullScreenAdHandler;
import com.music.ringtones.functions.ads2.RewardAdHandler;
import com.music.ringtones.items.model.ListItem;

import kotlin.jvm.internal.Intrinsics;

public final class AdDispatcher {
    public static final AdDispatcher instance = new AdDispatcher();

    private AdDispatcher() {
    }

    /**
     * Only this method takes a Context, which it passes to the chosen handler's loadAd.
     */
    public static void load(Context context, ListItem listItem) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listItem, "adObject");
        AdSpec spec = listItem.getAdSpec();
        // A null spec gives a null platform, so an item with no spec ends the call here.
        AdConstants.AdNetwork platform = spec != null ? spec.getPlatform() : null;
        if (platform == null) {
            return;
        }
        switch (platform) {
            case ADMob:
                // The spec is read again from the item before each check instead of reusing the
                // earlier value.
                spec = listItem.getAdSpec();
                AdConstants.AdType adType = spec != null ? spec.getAdType() : null;
                if (adType == null) {
                    return;
                }
                switch (adType) {
                    case FullScreen:
                        FullScreenAdHandler.INSTANCE.loadAd(context, listItem);
                        return;
                    case RewardVideo:
                        RewardAdHandler.INSTANCE.loadAd(context, listItem);
                        return;
                    case Banner:
                        spec = listItem.getAdSpec();
                        // The priority field is used here as a position code. Example: a banner
                        // whose priority equals BottomBanner's code goes to AdBannerLoader, while
                        // any other priority, or a missing spec, goes to AdRectangleLoader.
                        if (spec == null || spec.getPriority() != AdConstants.AdPosition.BottomBanner.getCode()) {
                            AdRectangleLoader.INSTANCE.loadAd(context, listItem);
                            return;
                        } else {
                            AdBannerLoader.INSTANCE.loadAd(context, listItem);
                            return;
                        }
                    // Ad types other than the three above are ignored.
                    default:
                        return;
                }
            // Networks other than ADMob are ignored.
            default:
                return;
        }
    }

    /**
     * Uses the same routing as load but calls requestAd on the chosen handler, without a Context.
     */
    public static void refresh(ListItem listItem) {
        Intrinsics.checkParameterIsNotNull(listItem, "adObject");
        AdSpec spec = listItem.getAdSpec();
        AdConstants.AdNetwork platform = spec != null ? spec.getPlatform() : null;
        if (platform == null) {
            return;
        }
        switch (platform) {
            case ADMob:
                spec = listItem.getAdSpec();
                AdConstants.AdType adType = spec != null ? spec.getAdType() : null;
                if (adType == null) {
                    return;
                }
                switch (adType) {
                    case FullScreen:
                        FullScreenAdHandler.INSTANCE.requestAd(listItem);
                        return;
                    case RewardVideo:
                        RewardAdHandler.INSTANCE.requestAd(listItem);
                        return;
                    case Banner:
                        spec = listItem.getAdSpec();
                        if (spec == null || spec.getPriority() != AdConstants.AdPosition.BottomBanner.getCode()) {
                            AdRectangleLoader.INSTANCE.requestAd(listItem);
                            return;
                        } else {
                            AdBannerLoader.INSTANCE.requestAd(listItem);
                            return;
                        }
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Uses the same routing again, calling showAd on the chosen handler.
     */
    public static void show(ListItem listItem) {
        Intrinsics.checkParameterIsNotNull(listItem, "adObject");
        AdSpec spec = listItem.getAdSpec();
        AdConstants.AdNetwork platform = spec != null ? spec.getPlatform() : null;
        if (platform == null) {
            return;
        }
        switch (platform) {
            case ADMob:
                spec = listItem.getAdSpec();
                AdConstants.AdType adType = spec != null ? spec.getAdType() : null;
                if (adType == null) {
                    return;
                }
                switch (adType) {
                    case FullScreen:
                        FullScreenAdHandler.INSTANCE.showAd(listItem);
                        return;
                    case RewardVideo:
                        RewardAdHandler.INSTANCE.showAd(listItem);
                        return;
                    case Banner:
                        spec = listItem.getAdSpec();
                        if (spec == null || spec.getPriority() != AdConstants.AdPosition.BottomBanner.getCode()) {
                            AdRectangleLoader.INSTANCE.showAd(listItem);
                            return;
                        } else {
                            AdBannerLoader.INSTANCE.showAd(listItem);
                            return;
                        }
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
