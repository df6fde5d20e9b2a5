package com.music.ringtones.functions.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.music.ringtones.adapter.AppAdapter;
import com.music.ringtones.functions.ads.AdSpec;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class AdLoadFailedListener extends AdListener {
    final Ref.ObjectRef loaderRef;
    final int index;
    final Context context;
    final AppAdapter adapter;
    final ArrayList mixListContent;
    final ArrayList adPositionsInList;
    final AdSpec adSpec;
    final boolean isDefault;
    final Function1 callback;

    AdLoadFailedListener(Ref.ObjectRef loaderRef, final int index, final Context context, final AppAdapter adapter, final ArrayList mixListContent, final ArrayList adPositionsInList, final AdSpec adSpec, final boolean isDefault, final Function1 callback) {
        super();
        this.loaderRef = loaderRef;
        this.index = index;
        this.context = context;
        this.adapter = adapter;
        this.mixListContent = mixListContent;
        this.adPositionsInList = adPositionsInList;
        this.adSpec = adSpec;
        this.isDefault = isDefault;
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdLoader loader = (AdLoader) this.loaderRef.element;

        if (!loader.isLoading()) {
            if (MixedAdLoader.access$getLoadedAds$p(MixedAdLoader.INSTANCE).size() <= 0 && errorCode != 1) {
                // Nothing loaded yet and the error code is not 1: load again
                MixedAdLoader.INSTANCE.loadAds(index, this.context, this.adapter, this.mixListContent, this.adPositionsInList, this.adSpec, this.isDefault, this.callback);
            } else {
                // Error code 1 or some ads already loaded: insert what is available
                MixedAdLoader.insertAdsFromInstance(MixedAdLoader.INSTANCE, this.adapter, this.mixListContent, this.adPositionsInList, this.callback);
            }
        }
    }
}
