package com.music.ringtones.functions.ads2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.config.AdError
import com.music.ringtones.functions.ads.config.AdEvent
import com.music.ringtones.functions.ads.config.AdLoadMode
import com.music.ringtones.items.helper.MyApplication
import com.music.ringtones.items.model.ListItem

object AdRectangleLoader {

    fun loadAd(context: Context, adObject: ListItem) {
        if (adObject.adSpec == null) {
            return
        }
        val adView = AdView(context)
        var state = 0
        adView.adSize = AdSize.e
        val adUnitId: String?
        if (adObject.adViewState?.loaded!!) {
            adUnitId = AdConstants.defaultUnitId
        } else {
            adUnitId = adObject.adSpec?.unitId
        }
        adView.adUnitId = adUnitId
        adView.adListener = object : AdListener() {
            override fun a() {
                adObject.adViewState?.retryCount = -1
                adObject.loaded = true
                if (adObject.adViewState?.failed!!) {
                    showAd(adObject)
                }
            }

            override fun a(errorCode: Int) {
                adObject.adViewState?.retryCount = errorCode
                when (adObject.adViewState?.state) {
                    AdLoadMode.CallBack -> {
                        val callBack = adObject.adCallback
                        if (callBack != null) {
                            callBack.onAdEvent(
                                AdEvent.ADLoadFailure,
                                adObject,
                                AdError.FailedToLoad,
                                0,
                            )
                        }
                    }

                    AdLoadMode.Reload -> {
                        // Request again unless the error code is 1 or the retries are used up
                        if (errorCode != 1 && state <= 10) {
                            state++
                            adObject.isRequested = false
                            AdRectangleLoader.requestAd(adObject)
                        } else {
                            val callBack = adObject.adCallback
                            if (callBack != null) {
                                callBack.onAdEvent(
                                    AdEvent.ADLoadFailure,
                                    adObject,
                                    AdError.FailedToLoad,
                                    0,
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

            override fun b() {}

            override fun c() {}

            override fun d() {}
        }
        adObject.adView = adView
        if (adObject.adViewState?.shown!!) {
            adObject.isRequested = false
            requestAd(adObject)
        }
    }

    fun requestAd(adObject: ListItem) {
        if (MyApplication.getSettings().isAdEnabled()) {
            if (adObject.isRequested) {
                return
            }
            if (adObject.adView != null || (adObject.adView is AdView)) {
                adObject.isRequested = true
                (adObject.adView as AdView).loadAd(AdRequest.Builder().build())
            }
        }
    }

    fun showAd(adObject: ListItem) {
        if (adObject.adView != null && adObject.isRequested && (adObject.adView is AdView) && adObject.adViewState != null) {
            if (adObject.adViewState?.container != null) {
                val adView = adObject.adView as AdView
                val container: ViewGroup = adObject.adViewState?.container!!
                container.visibility = View.VISIBLE
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                container.addView(adView)
            }
        }
    }

}
