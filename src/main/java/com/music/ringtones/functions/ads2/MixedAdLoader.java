package com.music.ringtones.functions.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.music.ringtones.adapter.AppAdapter;
import com.music.ringtones.functions.ads.AdConstants;
import com.music.ringtones.functions.ads.AdSpec;
import com.music.ringtones.items.helper.MyApplication;
import com.music.ringtones.items.model.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class MixedAdLoader {
    private static final ArrayList<UnifiedNativeAd> loadedAds;
    public static final MixedAdLoader INSTANCE;

    static {
        INSTANCE = new MixedAdLoader();
        loadedAds = new ArrayList<UnifiedNativeAd>();
    }

    private MixedAdLoader() {
        super();
    }

    public static final ArrayList access$getLoadedAds$p(MixedAdLoader loader) {
        return MixedAdLoader.loadedAds;
    }

    public static final void insertAdsFromInstance(MixedAdLoader loader, AppAdapter listRecyclerViewAdapter, ArrayList mixListContent, ArrayList adPositionsInList, Function1 callback) {
        loader.insertAds(listRecyclerViewAdapter, mixListContent, adPositionsInList, callback);
    }

    private final void insertAds(AppAdapter listRecyclerViewAdapter, ArrayList<ListItem> mixListContent, ArrayList<Integer> adPositionsInList, Function1<? super Integer, Unit> callback) {
        int loadedAdsSize = loadedAds.size();
        if (loadedAdsSize <= 0) {
            return;
        }

        boolean notifyChange = true;
        int j = 0;

        int adPositionsListSize = adPositionsInList.size();
        for (int i = 0; i < adPositionsListSize; i++) {
            int adPosition = (int) adPositionsInList.get(i); // get the position where ad is placed
            mixListContent.get(adPosition).setAdView(loadedAds.get(j));
            mixListContent.get(adPosition).setLoaded(true);

            // Only notify while the loaded ads are handed out for the first time
            if(notifyChange) {
                callback.invoke(adPosition);
            }

            j++;
            if (j == loadedAdsSize) {
                j = 0; notifyChange = false;
            }
        }
        listRecyclerViewAdapter.setItems(mixListContent);
    }

    public final void loadAds(int mAds, Context context, final AppAdapter listRecyclerViewAdapter, final ArrayList<ListItem> mixListContent, final ArrayList<Integer> adPositionsInList, final AdSpec paidADData, final boolean useLiveADFromServer, final Function1<? super Integer, Unit> callback) {
        int totalAdCount;
        if (mixListContent.size() > 0 && MyApplication.Companion.getInstance().isAdsEnabled()) {

            if(adPositionsInList.size() <= 0){
                totalAdCount = 1;
            }else {
                totalAdCount = adPositionsInList.size();
            }

            String mixedAdUnitId;
            if(useLiveADFromServer) {
                mixedAdUnitId = AdConstants.AdSettingsHolder.INSTANCE.getNativeId();
            }
            else{
                mixedAdUnitId = paidADData.getUnitId();
            }

            VideoOptions nativeVideoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(nativeVideoOptions)
                    .build();

            final Ref.ObjectRef<AdLoader> loaderRef = new Ref.ObjectRef<AdLoader>();
            loaderRef.element = (AdLoader) null;
            AdLoader.Builder builderRef = new AdLoader.Builder(context, mixedAdUnitId);

            final AdLoader.Builder builder = builderRef;

            // OnAdLoadedListener
            builder.forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) (new AdLoadedListener(loaderRef, listRecyclerViewAdapter, mixListContent, adPositionsInList, callback)));
            // OnAdLoadFailedListener
            builder.withAdListener((AdListener) (new AdLoadFailedListener(loaderRef, mAds, context, listRecyclerViewAdapter, mixListContent, adPositionsInList, paidADData, useLiveADFromServer, callback)));
            builder.withNativeAdOptions(adOptions);

            loaderRef.element = builder.build();
            loaderRef.element.loadAds((AdRequest)((new AdRequest.Builder().build())), totalAdCount);

            // Mark all target elements with isAdListener = true
            int len = adPositionsInList.size();

            for ( int i = 0; i < len; i++) {
                int adPosition = (int) adPositionsInList.get(i);
                mixListContent.get(adPosition).setRequested(true);
            }
        }

    }

}
