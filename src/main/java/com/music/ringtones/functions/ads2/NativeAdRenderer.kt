package com.music.ringtones.functions.ads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.english.ringtone.free.download.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdConstants.AdError
import com.music.ringtones.functions.ads.AdConstants.AdEvent
import com.music.ringtones.functions.ads.AdConstants.AdLoadMode
import com.music.ringtones.items.model.ListItem

object NativeAdRenderer {
    private fun bindAppInstallAd(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val unifiedNativeAdView = adView
        val unifiedAppIconView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_app_icon) as ImageView
        val unifiedHeadlineView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_headline) as TextView
        val unifiedRatingBar = unifiedNativeAdView.findViewById<View>(R.id.appinstall_stars) as RatingBar
        val unifiedBodyView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_body) as TextView
        val unifiedImageView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_image) as ImageView
        val unifiedMediaView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_media) as MediaView
        val unifiedPriceView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_price) as TextView
        val unifiedStoreView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_store) as TextView
        val unifiedCTAView = unifiedNativeAdView.findViewById<View>(R.id.appinstall_call_to_action) as Button

        // Associate native ad with views.
        unifiedNativeAdView.mediaView = unifiedMediaView
        unifiedNativeAdView.headlineView = unifiedHeadlineView
        unifiedNativeAdView.bodyView = unifiedBodyView
        unifiedNativeAdView.callToActionView = unifiedCTAView
        unifiedNativeAdView.iconView = unifiedAppIconView
        unifiedNativeAdView.imageView = unifiedImageView
        unifiedNativeAdView.priceView = unifiedPriceView
        unifiedNativeAdView.starRatingView = unifiedRatingBar
        unifiedNativeAdView.storeView = unifiedStoreView

        // Get video controller.
        val vc = nativeAppInstallAd.videoController

        vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        }
        unifiedNativeAdView.mediaView.visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

        // Bind text and images.
        unifiedHeadlineView.text = nativeAppInstallAd.headline
        unifiedBodyView.text = nativeAppInstallAd.body
        unifiedCTAView.text = nativeAppInstallAd.callToAction
        val images = nativeAppInstallAd.images
        // Hide the image view when there is no image or the ad has video.
        if (images.size > 0 && !vc.hasVideoContent()) {
            val image = images[0]
            unifiedImageView.setImageDrawable(image.drawable)
            unifiedNativeAdView.imageView.visibility = View.VISIBLE
        } else {
            unifiedNativeAdView.imageView.visibility = View.GONE
        }
        val icon = nativeAppInstallAd.icon
        if (icon == null) {
            unifiedNativeAdView.iconView.visibility = View.GONE
        } else {
            unifiedAppIconView.setImageDrawable(icon.drawable)
            unifiedNativeAdView.iconView.visibility = View.VISIBLE
        }
        if (nativeAppInstallAd.price == null) {
            unifiedNativeAdView.priceView.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.priceView.visibility = View.VISIBLE
            unifiedPriceView.text = nativeAppInstallAd.price
        }
        if (nativeAppInstallAd.store == null) {
            unifiedNativeAdView.storeView.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.storeView.visibility = View.VISIBLE
            unifiedStoreView.text = nativeAppInstallAd.store
        }
        if (nativeAppInstallAd.starRating == null) {
            unifiedNativeAdView.starRatingView.visibility = View.INVISIBLE
        } else {
            unifiedRatingBar.rating = nativeAppInstallAd.starRating!!.toFloat()
            unifiedNativeAdView.starRatingView.visibility = View.VISIBLE
        }

        unifiedNativeAdView.setNativeAd(nativeAppInstallAd)
    }

    private fun bindContentAd(nativeAd: NativeContentAd, adView: NativeContentAdView) {
        val unifiedNativeAdView = adView

        // Get References
        val headline = adView.findViewById<View>(R.id.contentad_headline) as TextView
        val image = adView.findViewById<View>(R.id.contentad_image) as ImageView
        val callToAction = adView.findViewById<View>(R.id.contentad_call_to_action) as Button
        val textBody = adView.findViewById<View>(R.id.contentad_body) as TextView
        val advertiser = adView.findViewById<View>(R.id.contentad_advertiser) as TextView
        val logo = adView.findViewById<View>(R.id.contentad_logo) as ImageView
        val unifiedMediaView = adView.findViewById<View>(R.id.contentad_media) as MediaView

        // Associate views
        unifiedNativeAdView.headlineView = headline
        unifiedNativeAdView.imageView = image
        unifiedNativeAdView.bodyView = textBody
        unifiedNativeAdView.callToActionView = callToAction
        unifiedNativeAdView.logoView = logo
        unifiedNativeAdView.advertiserView = advertiser
        unifiedNativeAdView.mediaView = unifiedMediaView

        // Get video controller.
        val vc = nativeAd.videoController

        vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        }
        unifiedNativeAdView.mediaView.visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

        // Bind
        headline.text = nativeAd.headline
        textBody.text = nativeAd.body
        callToAction.text = nativeAd.callToAction
        advertiser.text = nativeAd.advertiser
        val images = nativeAd.images

        // Hide the image view when there is no image or the ad has video.
        if (images.size > 0 && !vc.hasVideoContent()) {
            val adImage = images[0]
            image.setImageDrawable(adImage.drawable)
            unifiedNativeAdView.imageView.visibility = View.VISIBLE
        } else {
            unifiedNativeAdView.imageView.visibility = View.GONE
        }
        val logoAd = nativeAd.logo
        if (logoAd == null) {
            unifiedNativeAdView.logoView.visibility = View.INVISIBLE
        } else {
            logo.setImageDrawable(logoAd.drawable)
            unifiedNativeAdView.logoView.visibility = View.VISIBLE
        }
        unifiedNativeAdView.setNativeAd(nativeAd)
    }

    private fun bindUnifiedAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        val unifiedNativeAdView = adView
        val unifiedAppIconView = unifiedNativeAdView.findViewById<View>(R.id.ad_app_icon) as ImageView
        val unifiedHeadlineView = unifiedNativeAdView.findViewById<View>(R.id.ad_headline) as TextView
        val unifiedAdAdvertiserView = unifiedNativeAdView.findViewById<View>(R.id.ad_advertiser) as TextView
        val unifiedRatingBar = unifiedNativeAdView.findViewById<View>(R.id.ad_stars) as RatingBar
        val unifiedBodyView = unifiedNativeAdView.findViewById<View>(R.id.ad_body) as TextView
        val unifiedImageView = unifiedNativeAdView.findViewById<View>(R.id.ad_image) as ImageView
        val unifiedMediaView = unifiedNativeAdView.findViewById<View>(R.id.ad_media) as MediaView
        val unifiedPriceView = unifiedNativeAdView.findViewById<View>(R.id.ad_price) as TextView
        val unifiedStoreView = unifiedNativeAdView.findViewById<View>(R.id.ad_store) as TextView
        val unifiedCTAView = unifiedNativeAdView.findViewById<View>(R.id.ad_call_to_action) as Button

        // Associate native ad with views.
        unifiedNativeAdView.mediaView = unifiedMediaView
        unifiedNativeAdView.headlineView = unifiedHeadlineView
        unifiedNativeAdView.bodyView = unifiedBodyView
        unifiedNativeAdView.callToActionView = unifiedCTAView
        unifiedNativeAdView.iconView = unifiedAppIconView
        unifiedNativeAdView.imageView = unifiedImageView
        unifiedNativeAdView.priceView = unifiedPriceView
        unifiedNativeAdView.starRatingView = unifiedRatingBar
        unifiedNativeAdView.storeView = unifiedStoreView
        unifiedNativeAdView.advertiserView = unifiedAdAdvertiserView

        // Video Controls.
        val vc = nativeAd.videoController

        vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        }
        unifiedNativeAdView.mediaView.visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

        // Bind Text and Images.
        unifiedHeadlineView.text = nativeAd.headline
        unifiedBodyView.text = nativeAd.body
        unifiedCTAView.text = nativeAd.callToAction
        val images = nativeAd.images

        // Hide the image view when there is no image or the ad has video.
        if (images.size > 0 && !vc.hasVideoContent()) {
            val image = images[0]
            unifiedImageView.setImageDrawable(image.drawable)
            unifiedNativeAdView.imageView.visibility = View.VISIBLE
        } else {
            unifiedNativeAdView.imageView.visibility = View.GONE
        }
        val icon = nativeAd.icon
        if (icon == null) {
            unifiedNativeAdView.iconView.visibility = View.GONE
        } else {
            unifiedAppIconView.setImageDrawable(icon.drawable)
            unifiedNativeAdView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            unifiedNativeAdView.priceView.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.priceView.visibility = View.VISIBLE
            unifiedPriceView.text = nativeAd.price
        }
        if (nativeAd.store == null) {
            unifiedNativeAdView.storeView.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.storeView.visibility = View.VISIBLE
            unifiedStoreView.text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            unifiedNativeAdView.starRatingView.visibility = View.INVISIBLE
        } else {
            unifiedRatingBar.rating = nativeAd.starRating!!.toFloat()
            unifiedNativeAdView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            unifiedNativeAdView.advertiserView.visibility = View.INVISIBLE
        } else {
            unifiedAdAdvertiserView.text = nativeAd.advertiser
            unifiedNativeAdView.advertiserView.visibility = View.VISIBLE
        }

        unifiedNativeAdView.setNativeAd(nativeAd)
    }

    fun loadAd(context: Context, adObject: ListItem) {
        if (adObject.adSpec == null) return
        var reloadCount = 0
        val select: String = if (adObject.adViewState?.isLoaded!!) AdConstants.AdSettingsHolder.nativeId else adObject.adSpec?.unitId!!

        val inflater: LayoutInflater = LayoutInflater.from(context)
        val layout: FrameLayout = adObject.adViewState?.container as FrameLayout
        val options: VideoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions: NativeAdOptions = NativeAdOptions.Builder().setVideoOptions(options).build()
        val builder: AdLoader.Builder = AdLoader.Builder(context, select)

        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                val adView = inflater.inflate(R.layout.admob_layout_unified, null) as UnifiedNativeAdView
                bindUnifiedAd(ad, adView)
                layout.removeAllViews()
                layout.addView(adView)
            }
        })

        builder.forAppInstallAd(object : NativeAppInstallAd.OnAppInstallAdLoadedListener {
            override fun onAppInstallAdLoaded(ad: NativeAppInstallAd) {
                val adView = inflater.inflate(R.layout.admob_layout_app_install, null) as NativeAppInstallAdView
                bindAppInstallAd(ad, adView)
                layout.removeAllViews()
                layout.addView(adView)
            }
        })

        builder.forContentAd(object : NativeContentAd.OnContentAdLoadedListener {
            override fun onContentAdLoaded(ad: NativeContentAd) {
                val adView = inflater.inflate(R.layout.admob_layout_content, null) as NativeContentAdView
                bindContentAd(ad, adView)
                layout.removeAllViews()
                layout.addView(adView)
            }
        })
        builder.withNativeAdOptions(adOptions)
        var adLoader: AdLoader? = null

        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                adObject.adViewState?.setRetryCount(errorCode)
                val state = adObject.adViewState?.state
                if (state === AdLoadMode.Reload) {
                    if (errorCode != 1 && reloadCount < AdConstants.retryLimit) {
                        reloadCount++
                        adObject.isRequested = false
                        if (adLoader != null) {
                            adLoader!!.loadAd(AdRequest.Builder().build())
                        }
                    } else if (adObject.adapter != null) {
                        adObject.adapter!!.onAdEvent(
                            AdEvent.ADLoadFailure,
                            adObject,
                            AdError.FailedToLoad,
                            0
                        )
                    }
                } else if (state === AdLoadMode.CallBack) {
                    if (adObject.adapter != null) {
                        adObject.adapter!!.onAdEvent(
                            AdEvent.ADLoadFailure,
                            adObject,
                            AdError.FailedToLoad,
                            0
                        )
                    }
                }
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }

            override fun onAdLoaded() {
                if (adObject.adViewState != null) adObject.adViewState!!.setRetryCount(-1)
                adObject.isLoaded = true
            }

            override fun onAdClosed() {}
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
