/*
 * A function object that forwards each invoked index to ActivityMain.adLoadCallback.
 */
package com.music.ringtones.activities

class NativeAdLoadCallback(private val main: ActivityMain) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
       handleAdLoad(index)
    }

    fun handleAdLoad(index: Int){
        main.adLoadCallback(index)
    }
}
