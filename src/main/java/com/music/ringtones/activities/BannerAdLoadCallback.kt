/*
 * Adapts an Int-taking function type to the main screen: each invocation hands its value to
 * ActivityMain.adLoadCallback.
 */
package com.music.ringtones.activities

class BannerAdLoadCallback : Function1<Int, Unit> {

    private val main: ActivityMain

    constructor(main: ActivityMain) : super() {
        this.main = main
    }

    override fun invoke(value: Int) {
        handleAdLoad(value)
    }

    fun handleAdLoad(value: Int) {
        main.adLoadCallback(value)
    }
}
