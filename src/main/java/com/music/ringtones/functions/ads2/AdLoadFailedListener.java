/*
 * Handles a failed native ad request for the mixed list. The handler waits until the shared loader
 * has no requests left. It then either repeats the whole load through MixedAdLoader.loadAds or
 * hands the ads collected so far to MixedAdLoader.insertAds. It holds every argument of the
 * original loadAds call so that the retry can repeat the call unchanged.
 */
package com.music.ringtones.functions.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.music.ringtones.adapter.AppAdapter;
import com.music.ringtones.functions.ads.AdSpec;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class AdLoadFailedListener extends AdListener {
    /**
     * Shared with AdLoadedListener and filled by loadAds only after the builder has built the
     * loader, so the loader is read when a callback fires rather than at construction.
     */
    final Ref.ObjectRef loaderRef;
    final int total;
    final Context context;
    final AppAdapter adapter;
    final ArrayList mixListContent;
    final ArrayList adPositionsInList;
    final AdSpec adSpec;
    final boolean isDefault;
    final Function1 callback;

    AdLoadFailedListener(Ref.ObjectRef loaderRef, final int total, final Context context, final AppAdapter adapter, final ArrayList mixListContent, final ArrayList adPositionsInList, final AdSpec adSpec, final boolean isDefault, final Function1 callback) {
        super();
        this.loaderRef = loaderRef;
        this.total = total;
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

        // A request for several ads can report several failures, and ads can still arrive after
        // one failure, so nothing happens until the last request has finished.
        if (!loader.isLoading()) {
            // An invalid request would fail the same way again, so it goes to insertAds instead of
            // retrying. With an empty list, insertAds returns at once.
            if (MixedAdLoader.getLoadedAds().size() <= 0 && errorCode != AdRequest.ERROR_CODE_INVALID_REQUEST) {
                // Nothing loaded yet and the request was valid: load again
                MixedAdLoader.INSTANCE.loadAds(this.total, this.context, this.adapter, this.mixListContent, this.adPositionsInList, this.adSpec, this.isDefault, this.callback);
            } else {
                // An invalid request or some ads already loaded: insert what is available
                MixedAdLoader.INSTANCE.insertAds(this.adapter, this.mixListContent, this.adPositionsInList, this.callback);
            }
        }
    }
}
