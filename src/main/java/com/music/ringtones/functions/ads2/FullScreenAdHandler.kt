package com.music.ringtones.functions.ads2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdConstants.AdError
import com.music.ringtones.functions.ads.AdConstants.AdEvent
import com.music.ringtones.functions.ads.AdConstants.AdLoadMode
import com.music.ringtones.functions.ads.AdConstants.AdSettingsHolder
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.helper.MyApplication
import kotlin.jvm.internal.Ref

/**
 * Ad state lives on the ListItem. adView holds the InterstitialAd, and isRequested is true once a
 * request has started.
 */
object FullScreenAdHandler {
    fun loadAd(context: Context, adObject: ListItem)
    {
        // With no adSpec, nothing is created and adView keeps its previous value.
        val adSpec = adObject.adSpec?: return

        val interstitialAd      = InterstitialAd(context)
        val retryCount          = Ref.IntRef()

        interstitialAd.apply {
            setAdUnitId(
                when (adObject.adViewState?.isLoaded!!) {
                    true -> AdSettingsHolder.rewardVideoId //FOR TEST
                    else -> adSpec.unitId
                }
            )

            adListener = InterstitialAdListener(adObject, retryCount, interstitialAd)
        }

        // Stored on the item so that requestAd and showAd can reach it
        // later.
        adObject.adView = interstitialAd

        if( adObject.adViewState?.isShown!! ) {
            // isRequested is cleared first, or requestAd would stop at its isRequested guard.
            adObject.isRequested = false
            requestAd(adObject)
        }
    }
    /**
     * This starts the load request. It does nothing when offline, when a request is already
     * running, or when no ad is attached.
     */
    fun requestAd(
        adObject: ListItem
    )
    {
        if( !MyApplication.instance.isOnline ) return
        if( adObject.isRequested ) return
        if( adObject.adView == null ) return

        // Set before the request so that a second call cannot send a duplicate.
        adObject.isRequested = true

        (adObject.adView as InterstitialAd).loadAd(AdRequest.Builder().build())
    }
    /**
     * Acts only when adView is an InterstitialAd and a request has started. If the ad has not
     * finished loading, the adapter gets ADShowErrorNotLoaded.
     */
    fun showAd(adObject: ListItem)
    {
        val interstitialAd = ( adObject.adView ?: return ) as? InterstitialAd ?: return

        if (!adObject.isRequested) return

        if (interstitialAd.isLoaded) {
            interstitialAd.show()
            adObject.adViewState?.setPaused(true)
        } else {
            adObject.adapter?.onAdEvent(
                AdEvent.ADShowErrorNotLoaded, adObject, AdError.FailedToShow, 0L
            )
        }
    }

    class InterstitialAdListener constructor( private val adObject: ListItem, private val retryCount: Ref.IntRef, private val interstitialAd: InterstitialAd ) : AdListener() {
        override fun onAdClosed() {
        }
        override fun onAdOpened() {
        }
        override fun onAdLeftApplication() {
        }
        override fun onAdFailedToLoad(errorCode: Int) {
            // The last error code is kept in adViewState.retryCount. onAdLoaded resets it to -1.
            adObject.adViewState?.setRetryCount(errorCode)

            when (adObject.adViewState?.state) {
                AdLoadMode.Reload -> {
                    // an invalid request, or one failing past retryLimit retries, is reported instead of retried
                    if ( errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST || retryCount.element >= AdConstants.retryLimit )
                        adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                    else {
                        // isRequested must be cleared, or the retry would return at requestAd's
                        // guard. The retry is also skipped while offline.
                        retryCount.element++
                        adObject.isRequested = false
                        requestAd(adObject)
                    }
                }

                AdLoadMode.CallBack -> {
                    adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                }
                else -> { /* DO NOTHING */ }
            }
        }
        override fun onAdLoaded() {
            adObject.adViewState?.setRetryCount(-1)
            adObject.isLoaded = true

            // Shows automatically only when adViewState.isFailed is true. The !! throws when adViewState is
            // null.
            if (adObject.adViewState?.isFailed!! && interstitialAd.isLoaded) {
                showAd(adObject)
            }
        }
    }
}
