package com.music.ringtones.functions.ads2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.music.ringtones.functions.ads.AdConstants.AdError
import com.music.ringtones.functions.ads.AdConstants.AdEvent
import com.music.ringtones.functions.ads.AdConstants.AdLoadMode
import com.music.ringtones.functions.ads.AdConstants.AdSettingsHolder
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.helper.MyApplication
import kotlin.jvm.internal.Ref

/**
 * Ad state lives on the ListItem. extra holds the InterstitialAd, and loading is true once a
 * request has started.
 */
object FullScreenAdHandler {
    fun loadInterstitial(context: Context, adObject: ListItem)
    {
        // With no downloader, nothing is created and extra keeps its previous value.
        val adUnitId = adObject.downloader?: return

        val interstitialAd      = InterstitialAd(context)
        val retryCount          = Ref.IntRef()

        interstitialAd.apply {
            setAdUnitId(
                when (adObject.player?.isLoaded!!) {
                    true -> AdSettingsHolder.rewardVideoId //FOR TEST
                    else -> adUnitId.unitId
                }
            )

            adListener = InterstitialAdListener(adObject, retryCount, interstitialAd)
        }

        // Stored on the item so that showInterstitial and tryShowLoadedInterstitial can reach it
        // later.
        adObject.extra = interstitialAd

        if( adObject.player?.shown!! ) {
            // loading is cleared first, or showInterstitial would stop at its loading guard.
            adObject.loading = false
            showInterstitial(adObject)
        }
    }
    /**
     * This starts the load request. It does nothing when offline, when a request is already
     * running, or when no ad is attached.
     */
    fun showInterstitial(
        adObject: ListItem
    )
    {
        if( !MyApplication.networkMonitor.isNetworkConnected() ) return
        if( adObject.loading ) return
        if( adObject.extra == null ) return

        // Set before the request so that a second call cannot send a duplicate.
        adObject.loading = true

        (adObject.extra as InterstitialAd).loadAd(AdRequest.Builder().build())
    }
    /**
     * Acts only when extra is an InterstitialAd and a request has started. If the ad has not
     * finished loading, the adapter gets ADShowErrorNotLoaded.
     */
    fun tryShowLoadedInterstitial(adObject: ListItem)
    {
        val interstitialAd = ( adObject.extra ?: return ) as? InterstitialAd ?: return

        if (!adObject.loading) return

        if (interstitialAd.isLoaded) {
            interstitialAd.show()
            adObject.player?.isPaused = true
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
            // The last error code is kept in player.retryCount. onAdLoaded resets it to -1.
            adObject.player?.retryCount = errorCode

            when (adObject.player?.state) {
                AdLoadMode.Reload -> {
                    // an invalid request is reported instead of retried
                    if ( errorCode == 1 )
                        adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                    else {
                        // loading must be cleared, or the retry would return at showInterstitial's
                        // guard. The retry is also skipped while offline.
                        retryCount.element++
                        adObject.loading = false
                        showInterstitial(adObject)
                    }
                }

                AdLoadMode.CallBack -> {
                    adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                }
                else -> { /* DO NOTHING */ }
            }
        }
        override fun onAdLoaded() {
            adObject.player?.retryCount = -1
            adObject.isError = true

            // Shows automatically only when player.isFailed is true. The !! throws when player is
            // null.
            if (adObject.player?.isFailed!! && interstitialAd.isLoaded) {
                tryShowLoadedInterstitial(adObject)
            }
        }
    }
}
