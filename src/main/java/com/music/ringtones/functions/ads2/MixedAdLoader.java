package com.music.ringtones.functions.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.music.ringtones.adapter.AppAdapter;
import com.music.ringtones.functions.ads.AdConstants;
import com.music.ringtones.functions.ads.AdSpec;
import com.music.ringtones.items.helper.MyApplication;
import com.music.ringtones.items.model.ListItem;

import d.f_2;

import java.util.ArrayList;

public final class MixedAdLoader {
    private static final ArrayList<com.google.android.gms.ads.formats.j> loadedAds;
    public static final MixedAdLoader INSTANCE;

    static {
        INSTANCE = new MixedAdLoader();
        loadedAds = new ArrayList<com.google.android.gms.ads.formats.j>();
    }

    private MixedAdLoader() {
        super();
    }

    public static final ArrayList access$getLoadedAds$p(MixedAdLoader loader) {
        return MixedAdLoader.loadedAds;
    }

    public static final void insertAdsFromInstance(MixedAdLoader loader, AppAdapter listRecyclerViewAdapter, ArrayList mixListContent, ArrayList adPositionsInList, d.d.a.b_2 callback) {
        loader.insertAds(listRecyclerViewAdapter, mixListContent, adPositionsInList, callback);
    }

    private final void insertAds(AppAdapter listRecyclerViewAdapter, ArrayList<ListItem> mixListContent, ArrayList<Integer> adPositionsInList, d.d.a.b_2<? super Integer, f_2> callback) {
        int loadedAdsSize = loadedAds.size();
        if (loadedAdsSize <= 0) {
            return;
        }

        boolean notifyChange = true;
        int j = 0;

        int adPositionsListSize = adPositionsInList.size();
        for (int i = 0; i < adPositionsListSize; i++) {
            int adPosition = (int) adPositionsInList.get(i); // get the position where ad is placed
            mixListContent.get(adPosition).setNativeAd(loadedAds.get(j));
            mixListContent.get(adPosition).setAdLoaded(true);

            // Only notify while the loaded ads are handed out for the first time
            if(notifyChange) {
                callback.a(adPosition);
            }

            j++;
            if (j == loadedAdsSize) {
                j = 0; notifyChange = false;
            }
        }
        listRecyclerViewAdapter.updateData(mixListContent);
    }

    public final void loadAds(int mAds, Context context, final AppAdapter listRecyclerViewAdapter, final ArrayList<ListItem> mixListContent, final ArrayList<Integer> adPositionsInList, final AdSpec paidADData, final boolean useLiveADFromServer, final d.d.a.b_2<? super Integer, f_2> callback) {
        int totalAdCount;
        if (mixListContent.size() > 0 && MyApplication.Companion.getInstance().canShowAds()) {

            if(adPositionsInList.size() <= 0){
                totalAdCount = 1;
            }else {
                totalAdCount = adPositionsInList.size();
            }

            String mixedAdUnitId;
            if(useLiveADFromServer) {
                mixedAdUnitId = AdConstants.AdSettingsHolder.Companion.getNativeAdUnitId();
            }
            else{
                mixedAdUnitId = paidADData.getUnitId();
            }

            VideoOptions nativeVideoOptions = new VideoOptions.Builder()
                    .a(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(nativeVideoOptions)
                    .build();

            final d.d.b.j.c_2<AdLoader> loaderRef = new d.d.b.j.c_2<AdLoader>();
            loaderRef.a = (AdLoader) null;
            AdLoader.Builder builderRef = new AdLoader.Builder(context, mixedAdUnitId);

            final AdLoader.Builder builder = builderRef;

            // OnAdLoadedListener
            builder.a((com.google.android.gms.ads.formats.j.a_2) (new AdLoadedListener(loaderRef, listRecyclerViewAdapter, mixListContent, adPositionsInList, callback)));
            // OnAdLoadFailedListener
            builder.withAdListener((AdListener) (new AdLoadFailedListener(loaderRef, mAds, context, listRecyclerViewAdapter, mixListContent, adPositionsInList, paidADData, useLiveADFromServer, callback)));
            builder.withNativeAdOptions(adOptions);

            loaderRef.a = builder.build();
            loaderRef.a.loadAds((AdRequest)((new AdRequest.Builder().build())), totalAdCount);

            // Mark all target elements with isAdListener = true
            int len = adPositionsInList.size();

            for ( int i = 0; i < len; i++) {
                int adPosition = (int) adPositionsInList.get(i);
                mixListContent.get(adPosition).setAdListener(true);
            }
        }

    }

}
