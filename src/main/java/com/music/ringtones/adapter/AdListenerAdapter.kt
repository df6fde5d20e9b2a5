package com.music.ringtones.adapter

import com.google.android.gms.ads.k

class AdListenerAdapter : k.a() {
    override fun d() {
        super.d()
    }
}
