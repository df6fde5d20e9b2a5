// Stand-in for Google Mobile Ads' AdRequest: carries no targeting; only the error codes and a builder.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * The stand-in ad service answers a request on the main looper after a network-like second:
     * with a loaded ad, or with ERROR_CODE_INVALID_REQUEST when the unit id is empty.
     */
    static void answer(String adUnitId, Runnable loaded, java.util.function.IntConsumer failed) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) failed.accept(ERROR_CODE_INVALID_REQUEST);
            else loaded.run();
        }, 1000);
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
