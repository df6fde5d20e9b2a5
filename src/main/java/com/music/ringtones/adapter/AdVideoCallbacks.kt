/*
 * Video lifecycle callbacks whose only override, video end, just defers to the base class.
 */
package com.music.ringtones.adapter

import com.google.android.gms.ads.VideoController

class AdVideoCallbacks : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
