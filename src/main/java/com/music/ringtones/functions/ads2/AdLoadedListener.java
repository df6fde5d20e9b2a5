/*
 * Stores each native ad that arrives in MixedAdLoader's shared static list. Once the loader
 * reports that no requests are still in flight, it puts the collected ads into the list rows. It
 * reads the same loader reference as AdLoadFailedListener.
 */
package com.music.ringtones.functions.ads2;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.music.ringtones.adapter.AppAdapter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

final class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Ref.ObjectRef loaderRef;
    final AppAdapter adapter;
    final ArrayList mixListContent;
    final ArrayList adPositionsInList;
    final Function1 callback;

    AdLoadedListener(Ref.ObjectRef loaderRef, final AppAdapter adapter, final ArrayList mixListContent, final ArrayList adPositionsInList, final Function1 callback) {
        this.loaderRef = loaderRef;
        this.adapter = adapter;
        this.mixListContent = mixListContent;
        this.adPositionsInList = adPositionsInList;
        this.callback = callback;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // Keep the ad; insert the collected ads once the loader has finished
        MixedAdLoader.getLoadedAds().add(ad);
        AdLoader loader = (AdLoader) this.loaderRef.element;

        // Ads that arrive while other requests are still pending are only stored. Insertion waits
        // for the last one so that every slot can be filled from the full set.
        if (!loader.isLoading()) {
            MixedAdLoader.INSTANCE.insertAds(this.adapter, this.mixListContent, this.adPositionsInList, this.callback);
        }
    }
}
