// Stand-in for Fresco's entry point: there is no image pipeline to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {
    private Fresco() {
    }

    public static void initialize(Context context) {
    }
}
