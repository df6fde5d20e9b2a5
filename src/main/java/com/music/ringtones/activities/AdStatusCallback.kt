/*
 * Implements AdCallback with an onAdEvent that discards every status, item, error and time it
 * receives.
 */
package com.music.ringtones.activities

import com.music.ringtones.functions.ads.AdCallback
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.items.model.ListItem

class AdStatusCallback : AdCallback {
    override fun onAdEvent(status: AdConstants.AdEvent, adObj: ListItem, error: AdConstants.AdError?, time: Long) {
        // Ad events are ignored here.
    }
}
