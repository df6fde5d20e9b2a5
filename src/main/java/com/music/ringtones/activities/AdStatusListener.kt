/*
 * Implements AdCallback with an empty onAdEvent, so every ad event, error and elapsed time passed
 * to it is ignored.
 */
package com.music.ringtones.activities

import com.music.ringtones.functions.ads.AdCallback
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.items.model.ListItem

class AdStatusListener : AdCallback {

    override fun onAdEvent(status: AdConstants.AdEvent, adObj: ListItem, error: AdConstants.AdError?,
                           elapsedTime: Long) {
    }

}
