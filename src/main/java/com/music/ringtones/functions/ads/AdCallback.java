/*
 * Callback that receives an ad event together with its item, an error and a time value.
 */
package com.music.ringtones.functions.ads;

import com.music.ringtones.items.model.ListItem;

public interface AdCallback {
    void onAdEvent(AdConstants.AdEvent adEvent, ListItem listItem, AdConstants.AdError adError, long time);
}
