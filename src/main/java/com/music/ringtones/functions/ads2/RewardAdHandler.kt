package com.music.ringtones.functions.ads2

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdConstants.AdError
import com.music.ringtones.functions.ads.AdConstants.AdEvent
import com.music.ringtones.functions.ads.AdConstants.AdLoadMode
import com.music.ringtones.functions.ads.AdConstants.AdSettingsHolder
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.helper.MyApplication
import kotlin.jvm.internal.Ref

/**
 * Same item-state scheme as FullScreenAdHandler, but extra holds a RewardedVideoAd.
 */
object RewardAdHandler {
    fun loadRewardedVideo(
        context   : Context,
        adObject  : ListItem
    )
    {
        if( adObject.downloader == null ) return

        val rewardedAd  = MobileAds.getRewardedVideoAdInstance(context)
        // One flag and one counter exist per loadRewardedVideo call. The flag carries the
        // onRewarded result through to onRewardedVideoAdClosed.
        val rewarded    = Ref.BooleanRef()
        val retryCount  = Ref.IntRef()
        val listener    = RewardedVideoListener(adObject, retryCount, rewardedAd, rewarded)

        rewardedAd.setRewardedVideoAdListener( listener )

        adObject.extra = rewardedAd

        if( adObject.player?.shown!! ) {
            // loading is cleared so that showRewardedVideo passes its guard and requests at once.
            adObject.loading = false
            showRewardedVideo( adObject )
        }
    }
    fun showRewardedVideo(
        adObject : ListItem
    )
    {
        // Skipped while offline, while a request is running, or when no ad is attached. Otherwise
        // loading is set before the request.
        if( !MyApplication.networkMonitor.isNetworkConnected() ) return
        if( adObject.loading ) return
        if( adObject.extra == null ) return

        adObject.loading = true

        val rewardVideo   = adObject.extra as RewardedVideoAd
        val adRequest   = AdRequest.Builder()

        // When player.isLoaded is true, the request registers this device's uppercased hash plus
        // one fixed device as test devices, and it loads bannerId. Otherwise it loads the
        // downloader's unit id.
        if (adObject.player?.isLoaded!!) {
            adRequest.addTestDevice(AdConstants.deviceIdHash.uppercase()).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            rewardVideo.loadAd( AdSettingsHolder.bannerId, adRequest.build() )
        } else {
            rewardVideo.loadAd( adObject.downloader?.unitId, adRequest.build() )
        }
    }
    fun tryShowLoadedRewardedVideo(adObject: ListItem)
    {
        // Acts only when extra is a RewardedVideoAd and a request has started. An ad that has not
        // loaded is reported as ADShowErrorNotLoaded.
        val rewardedVideo = ( adObject.extra ?: return ) as? RewardedVideoAd ?: return

        if (!adObject.loading) return

        if (rewardedVideo.isLoaded) {
            rewardedVideo.show()
            adObject.player?.isPaused = true
        }
        else {
            adObject.adapter?.onAdEvent(AdEvent.ADShowErrorNotLoaded, adObject, AdError.FailedToShow, 0L)
        }
    }

    class RewardedVideoListener (
        private val adObject    : ListItem,
        private val retryCount  : Ref.IntRef,
        private val rewardedAd  : RewardedVideoAd,
        private val rewarded    : Ref.BooleanRef
    ) : RewardedVideoAdListener {
        override fun onRewardedVideoAdLeftApplication() {
            // No action
        }

        override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
            // The error code is stored here, and the loaded callback resets it to -1.
            adObject.player?.retryCount = errorCode

            when (adObject.player?.state) {
                AdLoadMode.Reload -> {
                    // an invalid request is reported instead of retried
                    if ( errorCode == 1 )
                        adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                    else {
                        // Any code other than 1 retries at once. loading is cleared so
                        // showRewardedVideo does not return early.
                        retryCount.element++
                        adObject.loading = false
                        showRewardedVideo( adObject )
                    }
                }

                AdLoadMode.CallBack -> {
                    adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                }
                else -> {
                    // DO NOTHING
                }
            }
        }

        override fun onRewardedVideoAdOpened() {
            // Called when the ad is displayed.
        }

        override fun onRewarded(rewardItem: RewardItem) {
            // Called when the user should be rewarded for watching a video.
            rewarded.element = true
        }

        override fun onRewardedVideoAdClosed() {
            // Called when the ad is closed.

            val outcome = if (rewarded.element) AdError.Success else AdError.TerminatedInBetween
            adObject.adapter?.onAdEvent(AdEvent.RewardedVideoOutcome, adObject, outcome, 0L )
        }

        override fun onRewardedVideoStarted() {
        }

        override fun onRewardedVideoCompleted() {
        }

        override fun onRewardedVideoAdLoaded() {
            adObject.player?.retryCount = -1
            adObject.isError = true

            // Shows at once only when player.isFailed is true. Otherwise the adapter is told
            // LoadedSuccessfully so it can call tryShowLoadedRewardedVideo later.
            if (adObject.player?.isFailed!! && rewardedAd.isLoaded) {
                tryShowLoadedRewardedVideo(adObject)
            }
            else {
                adObject.adapter?.onAdEvent( AdEvent.RewardedVideoOutcome, adObject, AdError.LoadedSuccessfully, 0L )
            }
        }
    }
}
