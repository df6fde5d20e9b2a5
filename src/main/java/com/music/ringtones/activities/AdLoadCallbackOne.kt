package com.music.ringtones.activities

class AdLoadCallbackOne(private val main: ActivityMain) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
       handleAdLoad(p1)
    }

    fun handleAdLoad(p1: Int){
        main.adLoadCallback(p1)
    }
}
