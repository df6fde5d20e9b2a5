// Stand-in for Google Mobile Ads' InterstitialAd: "loads" asynchronously and "shows" by reporting opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, () -> {
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        }, code -> { if (adListener != null) adListener.onAdFailedToLoad(code); });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdOpened();
        // onAdClosed comes on the next main-looper turn with no user action; the real ad reports
        // it only when the user dismisses it.
        handler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
