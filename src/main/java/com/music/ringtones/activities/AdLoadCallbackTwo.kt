package com.music.ringtones.activities

class AdLoadCallbackTwo : Function1<Int, Unit> {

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
