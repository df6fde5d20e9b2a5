package com.music.ringtones.functions.ads2;

import com.google.android.gms.ads.AdLoader;
import com.music.ringtones.adapter.AppAdapter;

import java.util.ArrayList;

final class AdLoadedListener implements com.google.android.gms.ads.formats.j.a_2 {
    final d.d.b.j.c_2 loaderRef;
    final AppAdapter adapter;
    final ArrayList mixListContent;
    final ArrayList adPositionsInList;
    final d.d.a.b_2 callback;

    AdLoadedListener(d.d.b.j.c_2 loaderRef, final AppAdapter adapter, final ArrayList mixListContent, final ArrayList adPositionsInList, final d.d.a.b_2 callback) {
        this.loaderRef = loaderRef;
        this.adapter = adapter;
        this.mixListContent = mixListContent;
        this.adPositionsInList = adPositionsInList;
        this.callback = callback;
    }

    @Override
    public final void a(com.google.android.gms.ads.formats.j ad) {
        // Keep the ad; insert the collected ads once the loader has finished
        MixedAdLoader.access$getLoadedAds$p(MixedAdLoader.INSTANCE).add(ad);
        AdLoader loader = (AdLoader) this.loaderRef.a;

        if (!loader.isLoading()) {
            MixedAdLoader.insertAdsFromInstance(MixedAdLoader.INSTANCE, this.adapter, this.mixListContent, this.adPositionsInList, this.callback);
        }
    }
}
