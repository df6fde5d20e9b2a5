/*
 * Loads an AdMob native ad for a list item and shows it inside that item's container view. loadAd
 * builds one AdLoader that accepts unified, app-install and content formats. Whichever format
 * arrives is inflated from its own layout, filled by the matching bind method, and swapped in as
 * the container's only child. Failures are handled by the item's load mode: in Reload mode the
 * same loader retries up to AdConstants.retryLimit times unless the request was invalid, and
 * otherwise the item's adapter is told the load failed. On success the item is marked loaded.
 */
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
    /**
     * Finds each child view by id, registers it with the ad view so the SDK knows which view is
     * the headline, icon and so on, fills the views, and only then attaches the ad with
     * setNativeAd.
     */
    private fun bindAppInstallAd(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val appIconView = adView.findViewById<ImageView>(R.id.appinstall_app_icon)
        val headlineView = adView.findViewById<TextView>(R.id.appinstall_headline)
        val ratingBar = adView.findViewById<RatingBar>(R.id.appinstall_stars)
        val bodyView = adView.findViewById<TextView>(R.id.appinstall_body)
        val imageView = adView.findViewById<ImageView>(R.id.appinstall_image)
        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val priceView = adView.findViewById<TextView>(R.id.appinstall_price)
        val storeView = adView.findViewById<TextView>(R.id.appinstall_store)
        val ctaView = adView.findViewById<Button>(R.id.appinstall_call_to_action)

        // Associate native ad with views.
        adView.mediaView = mediaView
        adView.headlineView = headlineView
        adView.bodyView = bodyView
        adView.callToActionView = ctaView
        adView.iconView = appIconView
        adView.imageView = imageView
        adView.priceView = priceView
        adView.starRatingView = ratingBar
        adView.storeView = storeView

        // Get video controller.
        val vc = nativeAppInstallAd.videoController

        // The callback only calls super, so the end of a video triggers nothing in the app.
        vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        }
        // The media view is shown only for video ads, and the image view below is hidden in that
        // same case, so a video ad never shows both.
        adView.mediaView.visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

        // Bind text and images.
        headlineView.text = nativeAppInstallAd.headline
        bodyView.text = nativeAppInstallAd.body
        ctaView.text = nativeAppInstallAd.callToAction
        val images = nativeAppInstallAd.images
        // Hide the image view when there is no image or the ad has video.
        if (images.size > 0 && !vc.hasVideoContent()) {
            // Only the first image is used: an ad with three images and no video shows images[0]
            // and ignores the rest.
            val image = images[0]
            imageView.setImageDrawable(image.drawable)
            adView.imageView.visibility = View.VISIBLE
        } else {
            adView.imageView.visibility = View.GONE
        }
        val icon = nativeAppInstallAd.icon
        // A missing icon uses GONE, so the icon gives up its space in the layout.
        if (icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            appIconView.setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // Price, store and rating use INVISIBLE rather than GONE, so a missing value keeps its
        // slot in the layout.
        if (nativeAppInstallAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            priceView.text = nativeAppInstallAd.price
        }
        if (nativeAppInstallAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            storeView.text = nativeAppInstallAd.store
        }
        if (nativeAppInstallAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            // starRating is a Double, and RatingBar takes a Float, so a rating of 4.5 becomes
            // 4.5f; the null check above makes the !! hold.
            ratingBar.rating = nativeAppInstallAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        // Called after every view is registered and filled, so the ad is attached to a fully bound
        // view.
        adView.setNativeAd(nativeAppInstallAd)
    }

    /**
     * Content ads carry a logo and an advertiser instead of the icon, price, store and rating used
     * by app-install ads, so this binder registers a different set of views from a separate
     * layout.
     */
    private fun bindContentAd(nativeAd: NativeContentAd, adView: NativeContentAdView) {
        // Get References
        val headline = adView.findViewById<TextView>(R.id.contentad_headline)
        val image = adView.findViewById<ImageView>(R.id.contentad_image)
        val callToAction = adView.findViewById<Button>(R.id.contentad_call_to_action)
        val textBody = adView.findViewById<TextView>(R.id.contentad_body)
        val advertiser = adView.findViewById<TextView>(R.id.contentad_advertiser)
        val logo = adView.findViewById<ImageView>(R.id.contentad_logo)
        val mediaView = adView.findViewById<MediaView>(R.id.contentad_media)

        // Associate views
        adView.headlineView = headline
        adView.imageView = image
        adView.bodyView = textBody
        adView.callToActionView = callToAction
        adView.logoView = logo
        adView.advertiserView = advertiser
        adView.mediaView = mediaView

        // Get video controller.
        val vc = nativeAd.videoController

        vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        }
        adView.mediaView.visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

        // Bind
        headline.text = nativeAd.headline
        textBody.text = nativeAd.body
        callToAction.text = nativeAd.callToAction
        // Advertiser text is set directly here, without the null check that bindUnifiedAd applies.
        advertiser.text = nativeAd.advertiser
        val images = nativeAd.images

        // Hide the image view when there is no image or the ad has video.
        if (images.size > 0 && !vc.hasVideoContent()) {
            val adImage = images[0]
            image.setImageDrawable(adImage.drawable)
            adView.imageView.visibility = View.VISIBLE
        } else {
            adView.imageView.visibility = View.GONE
        }
        // A missing logo is made INVISIBLE, so its slot keeps its space.
        val logoAd = nativeAd.logo
        if (logoAd == null) {
            adView.logoView.visibility = View.INVISIBLE
        } else {
            logo.setImageDrawable(logoAd.drawable)
            adView.logoView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)
    }

    /**
     * Binds the unified format, which combines the app-install fields with the advertiser field,
     * in the same order: register views, set video visibility, fill the views, then attach the ad.
     */
    private fun bindUnifiedAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        val unifiedAppIconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val unifiedHeadlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val unifiedAdAdvertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
        val unifiedRatingBar = adView.findViewById<RatingBar>(R.id.ad_stars)
        val unifiedBodyView = adView.findViewById<TextView>(R.id.ad_body)
        val unifiedImageView = adView.findViewById<ImageView>(R.id.ad_image)
        val unifiedMediaView = adView.findViewById<MediaView>(R.id.ad_media)
        val unifiedPriceView = adView.findViewById<TextView>(R.id.ad_price)
        val unifiedStoreView = adView.findViewById<TextView>(R.id.ad_store)
        val unifiedCTAView = adView.findViewById<Button>(R.id.ad_call_to_action)

        // Associate native ad with views.
        adView.mediaView = unifiedMediaView
        adView.headlineView = unifiedHeadlineView
        adView.bodyView = unifiedBodyView
        adView.callToActionView = unifiedCTAView
        adView.iconView = unifiedAppIconView
        adView.imageView = unifiedImageView
        adView.priceView = unifiedPriceView
        adView.starRatingView = unifiedRatingBar
        adView.storeView = unifiedStoreView
        adView.advertiserView = unifiedAdAdvertiserView

        // Video Controls.
        val vc = nativeAd.videoController

        vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        }
        adView.mediaView.visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

        // Bind Text and Images.
        unifiedHeadlineView.text = nativeAd.headline
        unifiedBodyView.text = nativeAd.body
        unifiedCTAView.text = nativeAd.callToAction
        val images = nativeAd.images

        // Hide the image view when there is no image or the ad has video.
        if (images.size > 0 && !vc.hasVideoContent()) {
            val image = images[0]
            unifiedImageView.setImageDrawable(image.drawable)
            adView.imageView.visibility = View.VISIBLE
        } else {
            adView.imageView.visibility = View.GONE
        }
        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            unifiedAppIconView.setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            unifiedPriceView.text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            unifiedStoreView.text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            unifiedRatingBar.rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        // Unlike the content binder, the advertiser is checked for null here and made INVISIBLE
        // when absent.
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            unifiedAdAdvertiserView.text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
    }

    /**
     * Returns at once when the item has no adSpec. Otherwise it expects adViewState to be non-null
     * and its container to be a FrameLayout, and it starts one request at the end.
     */
    fun loadAd(context: Context, adObject: ListItem) {
        if (adObject.adSpec == null) return
        // Local to this call and captured by the failure listener, so the retry count covers only
        // this loader's attempts.
        var reloadCount = 0
        // An item whose state is already loaded uses the shared native id from AdSettingsHolder;
        // any other item uses its own spec's unit id.
        val adUnitId: String = if (adObject.adViewState?.isLoaded!!) AdConstants.AdSettingsHolder.nativeId else adObject.adSpec?.unitId!!

        val inflater: LayoutInflater = LayoutInflater.from(context)
        val layout: FrameLayout = adObject.adViewState?.container as FrameLayout
        // Video ads start muted.
        val options: VideoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions: NativeAdOptions = NativeAdOptions.Builder().setVideoOptions(options).build()
        val builder: AdLoader.Builder = AdLoader.Builder(context, adUnitId)

        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                // Inflating with a null parent means layout parameters declared on the layout's
                // root are not applied; the view is then added to the container.
                val adView = inflater.inflate(R.layout.admob_layout_unified, null) as UnifiedNativeAdView
                bindUnifiedAd(ad, adView)
                // Clearing first makes the container hold only the newest ad, replacing whatever
                // it showed before.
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
        // Declared before the listener is built so the failure callback can reuse the same loader
        // to retry.
        var adLoader: AdLoader? = null

        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                adObject.adViewState?.setRetryCount(errorCode)
                val state = adObject.adViewState?.state
                // Reload mode retries with the same loader; CallBack mode reports the failure at
                // once; any other state does nothing.
                if (state === AdLoadMode.Reload) {
                    // An invalid-request error is never retried. For example, with a retry limit
                    // of 2, the first two other failures retry with reloadCount 1 and 2, and the
                    // third failure is reported to the adapter.
                    if (errorCode != AdRequest.ERROR_CODE_INVALID_REQUEST && reloadCount < AdConstants.retryLimit) {
                        reloadCount++
                        adObject.isRequested = false
                        if (adLoader != null) {
                            adLoader!!.loadAd(AdRequest.Builder().build())
                        }
                    } else if (adObject.adapter != null) {
                        // Reported only when no retry is made and an adapter is attached; the last
                        // argument is always 0.
                        adObject.adapter!!.onAdEvent(
                            AdEvent.ADLoadFailure,
                            adObject,
                            AdError.FailedToLoad,
                            0
                        )
                    }
                } else if (state === AdLoadMode.CallBack) {
                    // CallBack mode never retries and reports the first failure it gets.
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
                // On success the item's retry count is set to -1 before the item is marked loaded.
                if (adObject.adViewState != null) adObject.adViewState!!.setRetryCount(-1)
                adObject.isLoaded = true
            }

            override fun onAdClosed() {}
        }).build()
        // Sends the first request. Any further requests come only from the retry path in
        // onAdFailedToLoad.
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
