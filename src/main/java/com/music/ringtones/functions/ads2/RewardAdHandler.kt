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
 * Same item-state scheme as FullScreenAdHandler, but adView holds a RewardedVideoAd.
 */
object RewardAdHandler {
    fun loadAd(
        context   : Context,
        adObject  : ListItem
    )
    {
        if( adObject.adSpec == null ) return

        val rewardedAd  = MobileAds.getRewardedVideoAdInstance(context)
        // One flag and one counter exist per loadAd call. The flag carries the
        // onRewarded result through to onRewardedVideoAdClosed.
        val rewarded    = Ref.BooleanRef()
        val retryCount  = Ref.IntRef()
        val listener    = RewardedVideoListener(adObject, retryCount, rewardedAd, rewarded)

        rewardedAd.setRewardedVideoAdListener( listener )

        adObject.adView = rewardedAd

        if( adObject.adViewState?.isShown!! ) {
            // isRequested is cleared so that requestAd passes its guard and requests at once.
            adObject.isRequested = false
            requestAd( adObject )
        }
    }
    fun requestAd(
        adObject : ListItem
    )
    {
        // Skipped while offline, while a request is running, or when no ad is attached. Otherwise
        // isRequested is set before the request.
        if( !MyApplication.instance.isOnline ) return
        if( adObject.isRequested ) return
        if( adObject.adView == null ) return

        adObject.isRequested = true

        val rewardVideo   = adObject.adView as RewardedVideoAd
        val adRequest   = AdRequest.Builder()

        // When adViewState.isLoaded is true, the request registers this device's uppercased hash plus
        // one fixed device as test devices, and it loads bannerId. Otherwise it loads the
        // adSpec's unit id.
        if (adObject.adViewState?.isLoaded!!) {
            adRequest.addTestDevice(AdConstants.deviceIdHash.uppercase()).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            rewardVideo.loadAd( AdSettingsHolder.bannerId, adRequest.build() )
        } else {
            rewardVideo.loadAd( adObject.adSpec?.unitId, adRequest.build() )
        }
    }
    fun showAd(adObject: ListItem)
    {
        // Acts only when adView is a RewardedVideoAd and a request has started. An ad that has not
        // loaded is reported as ADShowErrorNotLoaded.
        val rewardedVideo = ( adObject.adView ?: return ) as? RewardedVideoAd ?: return

        if (!adObject.isRequested) return

        if (rewardedVideo.isLoaded) {
            rewardedVideo.show()
            adObject.adViewState?.setPaused(true)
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
            adObject.adViewState?.setRetryCount(errorCode)

            when (adObject.adViewState?.state) {
                AdLoadMode.Reload -> {
                    // an invalid request, or one failing past retryLimit retries, is reported instead of retried
                    if ( errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST || retryCount.element >= AdConstants.retryLimit )
                        adObject.adapter?.onAdEvent(AdEvent.ADLoadFailure, adObject, AdError.FailedToLoad, 0L )
                    else {
                        // Any other code retries at once. isRequested is cleared so
                        // requestAd does not return early.
                        retryCount.element++
                        adObject.isRequested = false
                        requestAd( adObject )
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
            adObject.adViewState?.setRetryCount(-1)
            adObject.isLoaded = true

            // Shows at once only when adViewState.isFailed is true. Otherwise the adapter is told
            // LoadedSuccessfully so it can call showAd later.
            if (adObject.adViewState?.isFailed!! && rewardedAd.isLoaded) {
                showAd(adObject)
            }
            else {
                adObject.adapter?.onAdEvent( AdEvent.RewardedVideoOutcome, adObject, AdError.LoadedSuccessfully, 0L )
            }
        }
    }
}
