package com.music.ringtones.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.english.ringtone.free.download.R
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.music.ringtones.functions.ui.SmartTextView
import com.music.ringtones.items.model.AdData
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.model.NotificationItem
import com.music.ringtones.items.model.PojoLanguages
import com.music.ringtones.items.model.RingtoneItem
import com.music.ringtones.items.helper.MyApplication
import settings.AppSettings

class ItemAdapterHelper {
    //create view holders for different types
    class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        val host: CardView = view.findViewById(R.id.item_host)
        val topicParent: RelativeLayout = view.findViewById(R.id.topic_parent_view)
        val topicNum: TextView = view.findViewById(R.id.topic_num_view)
        val titleEnglish: TextView = view.findViewById(R.id.title_english)
        val titleLocal: TextView = view.findViewById(R.id.title_local)
        val readView: ImageView = view.findViewById(R.id.read_view)
        val bookmarkView: ImageView = view.findViewById(R.id.bookmark_view)

    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        val host: CardView = view.findViewById(R.id.item_host)
        var topicNum: TextView = view.findViewById(R.id.topic_num_view)
        var nativeName: TextView = view.findViewById(R.id.language_native)
        var englishName: TextView = view.findViewById(R.id.language_english)
        var followToggle: RadioButton = view.findViewById(R.id.togglefollow)

    }


    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //init all the views here
        var emptyListItem: RelativeLayout = view.findViewById(R.id.empty_list_item)

    }


    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        val host: CardView = view.findViewById(R.id.item_host)
        var messageCover: RelativeLayout = view.findViewById(R.id.messageCover)
        private val iconFrame: CardView = view.findViewById(R.id.view2)
        private var icon: SimpleDraweeView = view.findViewById(R.id.icon)
        private var title: TextView = view.findViewById(R.id.title)
        private var message: SmartTextView = view.findViewById(R.id.message)
        private var image: SimpleDraweeView = view.findViewById(R.id.image_view)
        private var deleteIcon: ImageView = view.findViewById(R.id.delete_notification)
        private var extraUrlButton: Button = view.findViewById(R.id.extra_url)


        fun getIcon(): SimpleDraweeView {
            return icon
        }

        fun getTitle(): TextView {
            return title
        }

        fun getMessage(): SmartTextView {
            return message
        }

        fun getImage(): SimpleDraweeView {
            return image
        }

        fun getDeleteIcon(): ImageView {
            return deleteIcon
        }

        fun getExtraUrlButton(): Button {
            return extraUrlButton
        }


    }


    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        private val clickArea: CardView = view.findViewById(R.id.item_host)
        private var clickAreaCard: CardView = view.findViewById(R.id.item_host)


        private var appIcon: SimpleDraweeView = view.findViewById(R.id.app_icon)
        private var adDisclaimer: TextView = view.findViewById(R.id.ad_disclaimer)

        private var appTitle: TextView = view.findViewById(R.id.app_title)
        private var reviews: TextView = view.findViewById(R.id.app_reviews)
        private var downloads: TextView = view.findViewById(R.id.app_downloads)
        private var category: TextView = view.findViewById(R.id.app_category)
        private var contains: TextView = view.findViewById(R.id.app_contains)
        private var rating: RatingBar = view.findViewById(R.id.app_rating)
        private var shareButton: ImageView = view.findViewById(R.id.share_app)
        private var actionButton: TextView = view.findViewById(R.id.action_btn)


        fun getClickArea(): CardView {
            return clickAreaCard
        }

        fun getAppIcon(): SimpleDraweeView {
            return appIcon
        }

        fun getAdDisclaimer(): TextView {
            return adDisclaimer
        }

        fun getAppTitle(): TextView {
            return appTitle
        }

        fun getReviews(): TextView {
            return reviews
        }

        fun getDownloads(): TextView {
            return downloads
        }

        fun getCategory(): TextView {
            return category
        }

        fun getContains(): TextView {
            return contains
        }

        fun getRating(): RatingBar {
            return rating
        }

        fun getShareButton(): ImageView {
            return shareButton
        }

        fun getActionButton(): TextView {
            return actionButton
        }

    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)
        private var adParent = view.findViewById(R.id.paid_ad_Parent) as FrameLayout

        fun getHost(): CardView {
            return host
        }


        fun getAdParent(): FrameLayout {
            return adParent
        }

    }


    class UnifiedAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)

        private var adView = view.findViewById(R.id.paid_ad_Parent) as UnifiedNativeAdView


        private var appIcon = view.findViewById(R.id.ad_app_icon) as ImageView
        private var headline = view.findViewById(R.id.ad_headline) as TextView

        private var advertiser = view.findViewById(R.id.ad_advertiser) as TextView
        private var stars = view.findViewById(R.id.ad_stars) as RatingBar
        private var body = view.findViewById(R.id.ad_body) as TextView
        private var image = view.findViewById(R.id.ad_image) as ImageView
        private var media = view.findViewById(R.id.ad_media) as MediaView

        private var price = view.findViewById(R.id.ad_price) as TextView
        private var store = view.findViewById(R.id.ad_store) as TextView
        private var callToAction = view.findViewById(R.id.ad_call_to_action) as Button


        fun getHost(): CardView {
            return host
        }

        fun getAdView(): UnifiedNativeAdView {
            return adView
        }

        fun getAppIcon(): ImageView {
            return appIcon
        }

        fun getHeadline(): TextView {
            return headline
        }

        fun getAdvertiser(): TextView {
            return advertiser
        }

        fun getStars(): RatingBar {
            return stars
        }

        fun getBody(): TextView {
            return body
        }

        fun getImage(): ImageView {
            return image
        }

        fun getMedia(): MediaView {
            return media
        }

        fun getPrice(): TextView {
            return price
        }

        fun getStore(): TextView {
            return store
        }

        fun getCallToAction(): Button {
            return callToAction
        }

    }

    class AppInstallAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)


        private var appIcon = view.findViewById(R.id.appinstall_app_icon) as ImageView
        private var headline = view.findViewById(R.id.appinstall_headline) as TextView
        private var stars = view.findViewById(R.id.appinstall_stars) as RatingBar
        private var body = view.findViewById(R.id.appinstall_body) as TextView
        private var image = view.findViewById(R.id.appinstall_image) as ImageView
        private var media = view.findViewById(R.id.appinstall_media) as MediaView

        private var price = view.findViewById(R.id.appinstall_price) as TextView
        private var store = view.findViewById(R.id.appinstall_store) as TextView
        private var callToAction = view.findViewById(R.id.appinstall_call_to_action) as Button


    }

    class ContentAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)

        private var headline = view.findViewById(R.id.contentad_headline) as TextView
        private var image = view.findViewById(R.id.contentad_image) as ImageView
        private var callToAction = view.findViewById(R.id.contentad_call_to_action) as TextView
        private var body = view.findViewById(R.id.contentad_body) as TextView
        private var advertiser = view.findViewById(R.id.contentad_advertiser) as TextView
        private var logo = view.findViewById(R.id.contentad_logo) as ImageView

    }

    //handle the click events of list items
    interface RecyclerViewClickListener {
        fun onItemClick(view: View, position: Int, item: ListItem)
        fun onItemAction(view: View, position: Int, item: ListItem)
    }

    companion object ItemBinder {
        fun bindBanner(mobBannerVH: BannerViewHolder, content: ListItem, position: Int) {


            if (content.adView == null) return

            if (!content.isLoaded) {
                mobBannerVH.getHost().visibility = View.GONE
                mobBannerVH.getAdParent().visibility = View.GONE
                return
            }

            mobBannerVH.getHost().visibility = View.VISIBLE

            val params = mobBannerVH.getHost()
                .layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 4
            params.bottomMargin = 3
            mobBannerVH.getHost().requestLayout()


            mobBannerVH.getAdParent().visibility = View.VISIBLE



            if (mobBannerVH.getAdParent().childCount > 0) mobBannerVH.getAdParent().removeAllViews()

            var y = content.adView as AdView
            if (y.parent != null) {
                val adPlaceHolder = y.parent as ViewGroup
                adPlaceHolder.removeView(y)
            }


            mobBannerVH.getAdParent().addView(y)


        }

        fun bindAppInstallAd(viewHolder: AppInstallAdViewHolder, content: ListItem, position: Int) {
        }

        fun bindContentAd(viewHolder: ContentAdViewHolder, content: ListItem, position: Int) {

        }

        fun bindUnifiedAd(adView: UnifiedAdViewHolder, content: ListItem, position: Int) {
            if (content.adView != null && content.adView is UnifiedNativeAd) {
                if (!content.isLoaded) {
                    adView.getHost().visibility = View.GONE
                    adView.getAdView().visibility = View.GONE
                    return
                }

                adView.getAdView().visibility = View.VISIBLE
                adView.getHost().visibility = View.VISIBLE

                val params = adView.getHost().layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 4
                params.bottomMargin = 3
                adView.getHost().requestLayout()

                // register the sub views so the SDK can track them
                adView.getAdView().setMediaView(adView.getMedia())
                adView.getAdView().setHeadlineView(adView.getHeadline())
                adView.getAdView().setBodyView(adView.getBody())
                adView.getAdView().setCallToActionView(adView.getCallToAction())
                adView.getAdView().setIconView(adView.getAppIcon())
                adView.getAdView().setImageView(adView.getImage())
                adView.getAdView().setPriceView(adView.getPrice())
                adView.getAdView().setStarRatingView(adView.getStars())
                adView.getAdView().setStoreView(adView.getStore())
                adView.getAdView().setAdvertiserView(adView.getAdvertiser())

                val nativeAd = content.adView as UnifiedNativeAd
                val vc = nativeAd.videoController
                vc.setVideoLifecycleCallbacks(AdListenerAdapter())

                adView.getHeadline().text = nativeAd.headline
                adView.getBody().text = nativeAd.body
                adView.getCallToAction().text = nativeAd.callToAction

                adView.getMedia().visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

                // show the static image only when there is no video
                val images = nativeAd.images
                if (images.size > 0 && !vc.hasVideoContent()) {
                    adView.getImage().setImageDrawable(images[0].drawable)
                    adView.getImage().visibility = View.VISIBLE
                } else {
                    adView.getImage().visibility = View.GONE
                }

                if (nativeAd.icon == null) {
                    adView.getAppIcon().visibility = View.GONE
                } else {
                    adView.getAppIcon().setImageDrawable(nativeAd.icon.drawable)
                    adView.getAppIcon().visibility = View.VISIBLE
                }

                if (nativeAd.price == null) {
                    adView.getPrice().visibility = View.GONE
                } else {
                    adView.getPrice().visibility = View.VISIBLE
                    adView.getPrice().text = nativeAd.price
                }

                if (nativeAd.store == null) {
                    adView.getStore().visibility = View.GONE
                } else {
                    adView.getStore().visibility = View.VISIBLE
                    adView.getStore().text = nativeAd.store
                }

                if (nativeAd.starRating == null) {
                    adView.getStars().visibility = View.GONE
                } else {
                    adView.getStars().rating = nativeAd.starRating!!.toFloat()
                    adView.getStars().visibility = View.VISIBLE
                }

                if (nativeAd.advertiser == null) {
                    adView.getAdvertiser().visibility = View.GONE
                } else {
                    adView.getAdvertiser().text = nativeAd.advertiser
                    adView.getAdvertiser().visibility = View.VISIBLE
                }

                adView.getAdView().setNativeAd(nativeAd)
            }
        }

        fun bindApp(viewHolder: AppViewHolder, item: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {
            val data = if (item.type == AppSettings.AdType.content) item.content else item.adData
            var isNotContent = item.type != AppSettings.AdType.content
            if (data is AdData) {

                viewHolder.getAdDisclaimer().visibility = if (isNotContent) View.VISIBLE else View.GONE
                viewHolder.getShareButton().visibility = if (isNotContent) View.GONE else View.VISIBLE

                viewHolder.getAppTitle().text = data.title
                viewHolder.getDownloads().text = context.resources.getString(R.string.downloads_x, data.downloads)

                viewHolder.getRating().rating = data.rating.toFloat()
                viewHolder.getReviews().text =
                    context.resources.getString(R.string.reviews_x, data.rating, data.reviews)
                viewHolder.getCategory().text =
                    context.resources.getString(R.string.category_x, data.category)


                viewHolder.getContains().text =
                    context.resources.getString(R.string.contains_x, data.contains)

                viewHolder.getActionButton().text =
                    context.resources.getString(if (data.isInstalled) R.string.open else R.string.install)
                viewHolder.getActionButton().setBackgroundResource(if (data.isInstalled) R.drawable.button_background_app_open else R.drawable.button_background_app_install)


                viewHolder.getAppIcon().setImageURI(Uri.parse(data.image), null)


                viewHolder.getClickArea().setOnClickListener(ItemClickListener(recyclerViewClickListener, position, item))
                viewHolder.getAppIcon().setOnClickListener(ItemClickListenerC(recyclerViewClickListener, position, item))
                viewHolder.getActionButton().setOnClickListener(ItemClickListenerD(recyclerViewClickListener, position, item))
                viewHolder.getShareButton().setOnClickListener(ItemActionListener(recyclerViewClickListener, position, item))

            }
        }

        fun bindEmpty(viewHolder: EmptyViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {
        }

        fun bindLanguage(viewHolder: LanguageViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {

            val data = content.content
            if (data is PojoLanguages) {


                viewHolder.nativeName.text = data.nativeName
                viewHolder.englishName.text = data.name

                viewHolder.topicNum.text = data.name?.substring(0, 2)
                viewHolder.followToggle.isChecked = data.selected
                val xc = position % 10
                viewHolder.topicNum.background
                    .setColorFilter(
                        Color.parseColor(ItemAdapterHelper.getPalette().get(xc)),
                        PorterDuff.Mode.SRC_IN
                    )

                viewHolder.host.setOnClickListener(ItemClickListenerF(recyclerViewClickListener, position, content))
                viewHolder.followToggle.setOnClickListener(ItemClickListenerG(recyclerViewClickListener, position, content))

            }
        }

        fun bindNotification(viewHolder: ItemAdapterHelper.NotificationViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {

            val data = content.content
            if (data is NotificationItem) {



                viewHolder.getTitle().text = data.title
                viewHolder.getMessage().text = data.body

                if (data.image?.length ?: 0 > 0) {
                    viewHolder.getImage().visibility = View.VISIBLE
                    viewHolder.getImage().setImageURI(Uri.parse(data.image), null)
                } else {
                    viewHolder.getImage().visibility = View.GONE
                }

                val uri = Uri.parse(resolveImage(data.icon))

                viewHolder.getIcon().setImageURI(uri, null)


                if (data.url?.length ?: 0 > 0) {
                    viewHolder.getExtraUrlButton().visibility = View.VISIBLE
                } else {
                    viewHolder.getExtraUrlButton().visibility = View.GONE
                }
                viewHolder.getExtraUrlButton().text = data.cta

                viewHolder.getExtraUrlButton().setOnClickListener(ItemClickListenerH(recyclerViewClickListener, position, content))
                viewHolder.getDeleteIcon().setOnClickListener(ItemActionListenerI(recyclerViewClickListener, position, content))





            }
        }
        fun bindRingtone(viewHolder: ItemAdapterHelper.TopicViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {

            //bind topics
            val data = content.content
            if (data is RingtoneItem) {



                viewHolder.titleEnglish.text = data.title
                viewHolder.titleLocal.text = data.localTitle
                viewHolder.titleLocal.visibility = if (data.title == data.localTitle) View.INVISIBLE else View.VISIBLE

                viewHolder.topicNum.text = (if (data.index < 10) "0" else "") + "" + data.index
                val xc = position % 10
                viewHolder.topicNum.background.setColorFilter(Color.parseColor(palette.get(xc)), PorterDuff.Mode.SRC_IN);


                viewHolder.host.radius = if (android.os.Build.VERSION.SDK_INT >= 21) 10f else 0f




                viewHolder.readView.visibility = if (data.played == 0) View.GONE else View.VISIBLE

                viewHolder.bookmarkView.setImageResource(if (data.bookmarked == 0) R.mipmap.bookmark_blue else R.mipmap.bookmarked_blue)

                viewHolder.topicParent.setOnClickListener(ItemClickListenerJ(recyclerViewClickListener, position, content))
                viewHolder.bookmarkView.setOnClickListener(ItemActionListenerK(recyclerViewClickListener, position, content))
            }


        }

        // empty paths and unknown mipmap names fall back to the default icon resource
        private fun resolveImage(path: String): String {
            if (path.isEmpty()) {
                return "res:///${R.mipmap.ic_launcher}"
            } else if (URLUtil.isValidUrl(path)) {
                return path
            } else {
                val c = MyApplication.instance
                val packageName = c.packageName
                val resourceId = c.resources.getIdentifier(path, "mipmap", packageName)
                return if (resourceId != 0) {
                    "res:///$resourceId"

                } else {
                    "res:///${R.mipmap.ic_launcher}"
                }
            }
        }

        private val hexes = arrayOf(
            "#80bfff",
            "#75a3a3",
            "#66cc66",
            "#bf80ff",
            "#ff99dd",
            "#a3a375",
            "#7979d2",
            "#ff9999",
            "#cc6666",
            "#ff66b3",
            "#ccffff"
        )
        private var palette = hexes

        fun getPalette(): Array<String> {
            return palette
        }

    }


}
