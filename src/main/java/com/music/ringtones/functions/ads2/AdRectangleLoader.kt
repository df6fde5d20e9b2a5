/*
 * Builds a medium-rectangle AdView for a list item and shows it in the item's container. loadAd
 * creates the view, attaches a listener and stores the view on the item, requesting right away
 * only when the item's state reports isShown. requestAd issues a single load per item at a time,
 * gated by isRequested and by the app-wide ads switch. On failure, the item's load mode decides
 * between notifying the adapter and retrying a limited number of times. showAd swaps the view into
 * the container, clearing earlier children.
 */
package com.music.ringtones.functions.ads2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdConstants.AdError
import com.music.ringtones.functions.ads.AdConstants.AdEvent
import com.music.ringtones.functions.ads.AdConstants.AdLoadMode
import com.music.ringtones.items.helper.MyApplication
import com.music.ringtones.items.model.ListItem

object AdRectangleLoader {

    /**
     * A null adSpec skips everything; the !! reads of adViewState flags throw if adViewState is
     * null.
     */
    fun loadAd(context: Context, adObject: ListItem) {
        if (adObject.adSpec == null) {
            return
        }
        val adView = AdView(context)
        // Held by the listener closure, so the count persists across retries of this AdView and
        // restarts only with a new loadAd call.
        var retries = 0
        adView.adSize = AdSize.MEDIUM_RECTANGLE
        // If adViewState reports isLoaded, the unit id is taken from the shared bannerId setting
        // rather than from adSpec.
        val adUnitId: String?
        if (adObject.adViewState?.isLoaded!!) {
            adUnitId = AdConstants.AdSettingsHolder.bannerId
        } else {
            adUnitId = adObject.adSpec?.unitId
        }
        adView.adUnitId = adUnitId
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Success stores -1; failures store the error code through the same setter.
                adObject.adViewState?.setRetryCount(-1)
                adObject.isLoaded = true
                // The view is placed in the container here only when isFailed is set.
                if (adObject.adViewState?.isFailed!!) {
                    showAd(adObject)
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adObject.adViewState?.setRetryCount(errorCode)
                // States other than CallBack and Reload, or a missing adViewState, drop the
                // failure silently.
                when (adObject.adViewState?.state) {
                    AdLoadMode.CallBack -> {
                        val callBack = adObject.adapter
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
                        // Request again unless the request was invalid or the retries are used up
                        if (errorCode != AdRequest.ERROR_CODE_INVALID_REQUEST && retries <= 10) {
                            // Checks pass while retries runs from 0 to 10, giving 11 extra
                            // requests; the next failure after those reaches the adapter.
                            retries++
                            adObject.isRequested = false
                            AdRectangleLoader.requestAd(adObject)
                        } else {
                            val callBack = adObject.adapter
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

            override fun onAdClosed() {}

            override fun onAdOpened() {}

            override fun onAdLeftApplication() {}
        }
        adObject.adView = adView
        // Without isShown the view waits on the item until requestAd is called elsewhere.
        if (adObject.adViewState?.isShown!!) {
            adObject.isRequested = false
            requestAd(adObject)
        }
    }

    fun requestAd(adObject: ListItem) {
        if (MyApplication.instance.isAdsEnabled) {
            if (adObject.isRequested) {
                return
            }
            if (adObject.adView != null || (adObject.adView is AdView)) {
                // Setting the flag first stops later calls from starting an overlapping load.
                adObject.isRequested = true
                (adObject.adView as AdView).loadAd(AdRequest.Builder().build())
            }
        }
    }

    fun showAd(adObject: ListItem) {
        // Requires a made request and a state with a container before touching any views.
        if (adObject.adView != null && adObject.isRequested && (adObject.adView is AdView) && adObject.adViewState != null) {
            if (adObject.adViewState?.container != null) {
                val adView = adObject.adView as AdView
                val container: ViewGroup = adObject.adViewState?.container!!
                container.visibility = View.VISIBLE
                // Clearing first keeps a single ad view in the container.
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                container.addView(adView)
            }
        }
    }

}
