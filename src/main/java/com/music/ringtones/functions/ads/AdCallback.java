package com.music.ringtones.functions.ads;

import com.music.ringtones.items.ads.ListItem;

public interface AdCallback {
    void onAdEvent(AdEnums.AdEvent adEvent, ListItem listItem, AdEnums.AdError adError, long time);
}
