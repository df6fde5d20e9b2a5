/*
 * Requests native ads for the ad slots of a mixed content list and puts the results into those
 * slots. loadAds builds an AdLoader wired to AdLoadedListener and AdLoadFailedListener, asks for
 * one ad per slot and marks the slots as requested. The listeners then call insertAds, or call
 * loadAds again after a failure. Loaded ads gather in one static list shared by every caller, so a
 * later insertion also hands out ads from earlier loads.
 */
package com.music.ringtones.functions.ads2;

import android.content.Context;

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
    /**
     * Shared by both listeners through getLoadedAds. Nothing in this class removes entries, so the
     * list grows across loads.
     */
    private static final ArrayList<UnifiedNativeAd> loadedAds;
    public static final MixedAdLoader INSTANCE;

    static {
        INSTANCE = new MixedAdLoader();
        loadedAds = new ArrayList<UnifiedNativeAd>();
    }

    private MixedAdLoader() {
        super();
    }

    static ArrayList<UnifiedNativeAd> getLoadedAds() {
        return MixedAdLoader.loadedAds;
    }

    /**
     * Fills each slot in adPositionsInList round-robin from the loaded ads. For example, with 5
     * positions and 2 ads, the slots get ads 0, 1, 0, 1, 0. The callback fires only for the first
     * 2 positions. Every position must be a valid index into mixListContent.
     */
    final void insertAds(AppAdapter listRecyclerViewAdapter, ArrayList<ListItem> mixListContent, ArrayList<Integer> adPositionsInList, Function1<? super Integer, Unit> callback) {
        int loadedAdsSize = loadedAds.size();
        // With no ads, the rows and the adapter are left as they are, so slots stay unfilled.
        if (loadedAdsSize <= 0) {
            return;
        }

        boolean notifyChange = true;
        int j = 0;

        int adPositionsListSize = adPositionsInList.size();
        for (int i = 0; i < adPositionsListSize; i++) {
            int adPosition = adPositionsInList.get(i); // get the position where ad is placed
            mixListContent.get(adPosition).setAdView(loadedAds.get(j));
            mixListContent.get(adPosition).setLoaded(true);

            // Only notify while the loaded ads are handed out for the first time
            if(notifyChange) {
                callback.invoke(adPosition);
            }

            j++;
            // Wraps back to the first ad and stops the callbacks, because every loaded ad has now
            // been reported once.
            if (j == loadedAdsSize) {
                j = 0; notifyChange = false;
            }
        }
        // Hands the whole updated list to the adapter after all slots are set, in addition to the
        // per-position callbacks.
        listRecyclerViewAdapter.setItems(mixListContent);
    }

    /**
     * Does nothing when the list is empty or ads are turned off. It asks for one ad per slot, and
     * for 1 ad when there are no slots. With 0 slots, insertAds later fills nothing. isDefault
     * picks the unit ID from the app settings, otherwise from paidADData. total is not used here
     * and is only passed on for a retry.
     */
    public final void loadAds(int total, Context context, final AppAdapter listRecyclerViewAdapter, final ArrayList<ListItem> mixListContent, final ArrayList<Integer> adPositionsInList, final AdSpec paidADData, final boolean isDefault, final Function1<? super Integer, Unit> callback) {
        int totalAdCount;
        if (mixListContent.size() > 0 && MyApplication.Companion.getInstance().isAdsEnabled()) {

            if(adPositionsInList.size() <= 0){
                totalAdCount = 1;
            }else {
                totalAdCount = adPositionsInList.size();
            }

            String mixedAdUnitId;
            if(isDefault) {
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
            // The listeners must be built before the loader exists, so they get this holder and it
            // is filled right after build.
            loaderRef.element = null;
            final AdLoader.Builder builder = new AdLoader.Builder(context, mixedAdUnitId);

            // OnAdLoadedListener
            builder.forUnifiedNativeAd(new AdLoadedListener(loaderRef, listRecyclerViewAdapter, mixListContent, adPositionsInList, callback));
            // OnAdLoadFailedListener
            builder.withAdListener(new AdLoadFailedListener(loaderRef, total, context, listRecyclerViewAdapter, mixListContent, adPositionsInList, paidADData, isDefault, callback));
            builder.withNativeAdOptions(adOptions);

            loaderRef.element = builder.build();
            // The second argument asks the loader for totalAdCount ads in one call. isLoading
            // stays true until all of them have either loaded or failed.
            loaderRef.element.loadAds(new AdRequest.Builder().build(), totalAdCount);

            // Mark all target elements as requested
            int len = adPositionsInList.size();

            // Slots are marked as requested after loading has started. This happens even if a
            // callback has already come back.
            for ( int i = 0; i < len; i++) {
                int adPosition = adPositionsInList.get(i);
                mixListContent.get(adPosition).setRequested(true);
            }
        }

    }

}
