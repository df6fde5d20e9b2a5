/*
 * Holds the RecyclerView view holders and the static bind functions that fill them for each kind
 * of list row: ringtones, languages, notifications, app cards, banner ads and unified native ads.
 * An adapter creates a holder, whose constructor looks up its child views once, and then calls the
 * matching bind function in the companion with the row's ListItem, its adapter position and, for
 * content rows, a RecyclerViewClickListener. Bind functions read item.content, item.adData or
 * item.adView, and most of them check its runtime type and bind nothing when it does not match.
 * Click listeners are rebuilt on every bind with the current position and item, and ringtone and
 * language tiles take their colour from a shared palette indexed by position modulo 10.
 */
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

/**
 * Container with no state of its own; its nested holders, the listener interface and the companion
 * are all reached through the outer class name.
 */
class ItemAdapterHelper {
    //create view holders for different types
    class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        val host: CardView = view.findViewById(R.id.item_host)
        /**
         * Each lookup runs once, when the holder is created; findViewById returns null for a
         * missing id, and assigning that to a non-null Kotlin property throws during construction,
         * so the inflated layout must contain every id used here.
         */
        val topicParent: RelativeLayout = view.findViewById(R.id.topic_parent_view)
        /**
         * Shows the zero-padded ringtone index, and its background drawable is tinted per row by
         * bindRingtone.
         */
        val topicNum: TextView = view.findViewById(R.id.topic_num_view)
        val titleEnglish: TextView = view.findViewById(R.id.title_english)
        val titleLocal: TextView = view.findViewById(R.id.title_local)
        /**
         * Shown only when the ringtone's played value is non-zero.
         */
        val readView: ImageView = view.findViewById(R.id.read_view)
        /**
         * Both displays the bookmark state and receives the bookmark click.
         */
        val bookmarkView: ImageView = view.findViewById(R.id.bookmark_view)

    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        val host: CardView = view.findViewById(R.id.item_host)
        /**
         * Shows the first two characters of the language name over a palette-tinted background.
         */
        var topicNum: TextView = view.findViewById(R.id.topic_num_view)
        var nativeName: TextView = view.findViewById(R.id.language_native)
        var englishName: TextView = view.findViewById(R.id.language_english)
        /**
         * Its checked state is reset from the model on every bind, so a recycled row does not keep
         * another language's state.
         */
        var followToggle: RadioButton = view.findViewById(R.id.togglefollow)

    }


    /**
     * Holder for the empty-list placeholder; bindEmpty sets nothing on it, so the layout shows as
     * inflated.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //init all the views here
        var emptyListItem: RelativeLayout = view.findViewById(R.id.empty_list_item)

    }


    /**
     * Most fields are private and reached through getters; host and messageCover stay public
     * properties.
     */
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
        /**
         * Visible only when the notification has a non-empty url; its label comes from the cta
         * field.
         */
        private var extraUrlButton: Button = view.findViewById(R.id.extra_url)


        /**
         * Each getter returns the same view instance found at construction; bind functions set
         * text, images and listeners on it directly.
         */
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


    /**
     * Holder for an app card used both for ad rows and for content rows; bindApp decides which
     * controls show.
     */
    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //init all the views here
        private val clickArea: CardView = view.findViewById(R.id.item_host)
        private var clickAreaCard: CardView = view.findViewById(R.id.item_host)


        private var appIcon: SimpleDraweeView = view.findViewById(R.id.app_icon)
        /**
         * Visible for every row type except content.
         */
        private var adDisclaimer: TextView = view.findViewById(R.id.ad_disclaimer)

        private var appTitle: TextView = view.findViewById(R.id.app_title)
        private var reviews: TextView = view.findViewById(R.id.app_reviews)
        private var downloads: TextView = view.findViewById(R.id.app_downloads)
        private var category: TextView = view.findViewById(R.id.app_category)
        private var contains: TextView = view.findViewById(R.id.app_contains)
        private var rating: RatingBar = view.findViewById(R.id.app_rating)
        /**
         * Shown only for content rows, the inverse of adDisclaimer.
         */
        private var shareButton: ImageView = view.findViewById(R.id.share_app)
        /**
         * Label and background switch between open and install depending on whether the app is
         * installed.
         */
        private var actionButton: TextView = view.findViewById(R.id.action_btn)


        /**
         * Returns the card looked up from item_host; the whole card is the tap target given to
         * AppClickListener.
         */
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

    /**
     * Holder for a Mobile Ads banner; the AdView itself belongs to the ListItem and is moved into
     * adParent on each bind.
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)
        /**
         * FrameLayout that receives the AdView; bindBanner empties it before adding.
         */
        private var adParent: FrameLayout = view.findViewById(R.id.paid_ad_Parent)

        fun getHost(): CardView {
            return host
        }


        fun getAdParent(): FrameLayout {
            return adParent
        }

    }


    /**
     * Holder for a unified native ad; adView is the UnifiedNativeAdView root that wraps all the
     * asset views below.
     */
    class UnifiedAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)

        /**
         * Here paid_ad_Parent must be a UnifiedNativeAdView, otherwise the typed lookup fails with
         * a cast error when the holder is created.
         */
        private var adView: UnifiedNativeAdView = view.findViewById(R.id.paid_ad_Parent)


        private var appIcon: ImageView = view.findViewById(R.id.ad_app_icon)
        private var headline: TextView = view.findViewById(R.id.ad_headline)

        private var advertiser: TextView = view.findViewById(R.id.ad_advertiser)
        private var stars: RatingBar = view.findViewById(R.id.ad_stars)
        private var body: TextView = view.findViewById(R.id.ad_body)
        private var image: ImageView = view.findViewById(R.id.ad_image)
        /**
         * Shown only when the ad has video content; otherwise the static image view is used.
         */
        private var media: MediaView = view.findViewById(R.id.ad_media)

        private var price: TextView = view.findViewById(R.id.ad_price)
        private var store: TextView = view.findViewById(R.id.ad_store)
        private var callToAction: Button = view.findViewById(R.id.ad_call_to_action)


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

    /**
     * Looks up the app-install ad views; bindAppInstallAd writes nothing to them.
     */
    class AppInstallAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)


        private var appIcon: ImageView = view.findViewById(R.id.appinstall_app_icon)
        private var headline: TextView = view.findViewById(R.id.appinstall_headline)
        private var stars: RatingBar = view.findViewById(R.id.appinstall_stars)
        private var body: TextView = view.findViewById(R.id.appinstall_body)
        private var image: ImageView = view.findViewById(R.id.appinstall_image)
        private var media: MediaView = view.findViewById(R.id.appinstall_media)

        private var price: TextView = view.findViewById(R.id.appinstall_price)
        private var store: TextView = view.findViewById(R.id.appinstall_store)
        private var callToAction: Button = view.findViewById(R.id.appinstall_call_to_action)


    }

    /**
     * Looks up the content ad views; bindContentAd writes nothing to them.
     */
    class ContentAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val host: CardView = view.findViewById(R.id.item_host)

        private var headline: TextView = view.findViewById(R.id.contentad_headline)
        private var image: ImageView = view.findViewById(R.id.contentad_image)
        private var callToAction: TextView = view.findViewById(R.id.contentad_call_to_action)
        private var body: TextView = view.findViewById(R.id.contentad_body)
        private var advertiser: TextView = view.findViewById(R.id.contentad_advertiser)
        private var logo: ImageView = view.findViewById(R.id.contentad_logo)

    }

    //handle the click events of list items
    interface RecyclerViewClickListener {
        /**
         * Called for a tap on a row; the item and position passed are those captured when the row
         * was last bound.
         */
        fun onItemClick(view: View, position: Int, item: ListItem)
        /**
         * Second callback for per-row actions; which of the two a given control triggers is
         * decided by the listener class attached to it.
         */
        fun onItemAction(view: View, position: Int, item: ListItem)
    }

    /**
     * Named companion, so these functions are called as ItemAdapterHelper.bindX without an
     * instance; the palette it holds is shared by every caller.
     */
    companion object ItemBinder {
        fun bindBanner(mobBannerVH: BannerViewHolder, content: ListItem, position: Int) {


            // A row with no ad object returns here and leaves the holder's visibility and contents
            // as they were.
            if (content.adView == null) return

            // Hides both the card and the frame while the ad is not loaded, so the row takes no
            // space in the list.
            if (!content.isLoaded) {
                mobBannerVH.getHost().visibility = View.GONE
                mobBannerVH.getAdParent().visibility = View.GONE
                return
            }

            mobBannerVH.getHost().visibility = View.VISIBLE

            val params = mobBannerVH.getHost()
                .layoutParams as ViewGroup.MarginLayoutParams
            // MarginLayoutParams stores raw pixels, so these are 4 and 3 pixels on every screen
            // density, not dp.
            params.topMargin = 4
            params.bottomMargin = 3
            // Changing layout params in place does not re-lay out the view; requestLayout makes
            // the new margins take effect.
            mobBannerVH.getHost().requestLayout()


            mobBannerVH.getAdParent().visibility = View.VISIBLE



            // A recycled holder may still hold the banner of a previous row, so the frame is
            // cleared before this row's banner is added.
            if (mobBannerVH.getAdParent().childCount > 0) mobBannerVH.getAdParent().removeAllViews()

            // This cast throws if adView is not an AdView; only null is checked above.
            val bannerView = content.adView as AdView
            // A View can have only one parent and addView throws IllegalStateException otherwise;
            // after recycling, the same AdView may still sit in another holder's frame, so it is
            // detached first.
            if (bannerView.parent != null) {
                val adPlaceHolder = bannerView.parent as ViewGroup
                adPlaceHolder.removeView(bannerView)
            }


            mobBannerVH.getAdParent().addView(bannerView)


        }

        fun bindAppInstallAd(viewHolder: AppInstallAdViewHolder, content: ListItem, position: Int) {
        }

        fun bindContentAd(viewHolder: ContentAdViewHolder, content: ListItem, position: Int) {

        }

        fun bindUnifiedAd(viewHolder: UnifiedAdViewHolder, content: ListItem, position: Int) {
            if (content.adView != null && content.adView is UnifiedNativeAd) {
                // An ad that is not loaded hides both the card and the ad root, so the row
                // collapses.
                if (!content.isLoaded) {
                    viewHolder.getHost().visibility = View.GONE
                    viewHolder.getAdView().visibility = View.GONE
                    return
                }

                viewHolder.getAdView().visibility = View.VISIBLE
                viewHolder.getHost().visibility = View.VISIBLE

                val params = viewHolder.getHost().layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 4
                params.bottomMargin = 3
                viewHolder.getHost().requestLayout()

                // register the sub views so the SDK can track them
                viewHolder.getAdView().setMediaView(viewHolder.getMedia())
                viewHolder.getAdView().setHeadlineView(viewHolder.getHeadline())
                viewHolder.getAdView().setBodyView(viewHolder.getBody())
                viewHolder.getAdView().setCallToActionView(viewHolder.getCallToAction())
                viewHolder.getAdView().setIconView(viewHolder.getAppIcon())
                viewHolder.getAdView().setImageView(viewHolder.getImage())
                viewHolder.getAdView().setPriceView(viewHolder.getPrice())
                viewHolder.getAdView().setStarRatingView(viewHolder.getStars())
                viewHolder.getAdView().setStoreView(viewHolder.getStore())
                viewHolder.getAdView().setAdvertiserView(viewHolder.getAdvertiser())

                // The cast is guarded by the is check above.
                val nativeAd = content.adView as UnifiedNativeAd
                val vc = nativeAd.videoController
                // A new callbacks object is set on each bind, replacing whatever the controller
                // had.
                vc.setVideoLifecycleCallbacks(AdVideoCallbacks())

                viewHolder.getHeadline().text = nativeAd.headline
                viewHolder.getBody().text = nativeAd.body
                viewHolder.getCallToAction().text = nativeAd.callToAction

                // Media shows only for video ads; e.g. an ad with video and two images shows media
                // and hides the image, while an image-only ad hides media and shows images[0].
                viewHolder.getMedia().visibility = if (vc.hasVideoContent()) View.VISIBLE else View.GONE

                // show the static image only when there is no video
                val images = nativeAd.images
                if (images.size > 0 && !vc.hasVideoContent()) {
                    viewHolder.getImage().setImageDrawable(images[0].drawable)
                    viewHolder.getImage().visibility = View.VISIBLE
                } else {
                    viewHolder.getImage().visibility = View.GONE
                }

                // Each optional asset hides its view when null, so a recycled holder never shows
                // the previous ad's icon, price, store, rating or advertiser.
                if (nativeAd.icon == null) {
                    viewHolder.getAppIcon().visibility = View.GONE
                } else {
                    viewHolder.getAppIcon().setImageDrawable(nativeAd.icon.drawable)
                    viewHolder.getAppIcon().visibility = View.VISIBLE
                }

                if (nativeAd.price == null) {
                    viewHolder.getPrice().visibility = View.GONE
                } else {
                    viewHolder.getPrice().visibility = View.VISIBLE
                    viewHolder.getPrice().text = nativeAd.price
                }

                if (nativeAd.store == null) {
                    viewHolder.getStore().visibility = View.GONE
                } else {
                    viewHolder.getStore().visibility = View.VISIBLE
                    viewHolder.getStore().text = nativeAd.store
                }

                if (nativeAd.starRating == null) {
                    viewHolder.getStars().visibility = View.GONE
                } else {
                    // starRating is a Double; e.g. 4.5 becomes 4.5f on the RatingBar.
                    viewHolder.getStars().rating = nativeAd.starRating!!.toFloat()
                    viewHolder.getStars().visibility = View.VISIBLE
                }

                if (nativeAd.advertiser == null) {
                    viewHolder.getAdvertiser().visibility = View.GONE
                } else {
                    viewHolder.getAdvertiser().text = nativeAd.advertiser
                    viewHolder.getAdvertiser().visibility = View.VISIBLE
                }

                // Called after every asset view is registered and filled, so the SDK attaches the
                // ad to the finished view.
                viewHolder.getAdView().setNativeAd(nativeAd)
            }
        }

        fun bindApp(viewHolder: AppViewHolder, item: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {
            // Content rows read the AdData from item.content and every other type from
            // item.adData; e.g. a content row shows its share button and hides the disclaimer, and
            // any other type does the reverse.
            val data = if (item.type == AppSettings.AdType.content) item.content else item.adData
            var isNotContent = item.type != AppSettings.AdType.content
            // A row whose chosen object is not AdData, including null, is left unbound.
            if (data is AdData) {

                viewHolder.getAdDisclaimer().visibility = if (isNotContent) View.VISIBLE else View.GONE
                viewHolder.getShareButton().visibility = if (isNotContent) View.GONE else View.VISIBLE

                viewHolder.getAppTitle().text = data.title
                // downloads is passed as the single format argument of downloads_x.
                viewHolder.getDownloads().text = context.resources.getString(R.string.downloads_x, data.downloads)

                viewHolder.getRating().rating = data.rating.toFloat()
                // reviews_x receives the rating first and the review count second, so the string's
                // placeholders must follow that order.
                viewHolder.getReviews().text =
                    context.resources.getString(R.string.reviews_x, data.rating, data.reviews)
                viewHolder.getCategory().text =
                    context.resources.getString(R.string.category_x, data.category)


                viewHolder.getContains().text =
                    context.resources.getString(R.string.contains_x, data.contains)

                viewHolder.getActionButton().text =
                    context.resources.getString(if (data.isInstalled) R.string.open else R.string.install)
                viewHolder.getActionButton().setBackgroundResource(if (data.isInstalled) R.drawable.button_background_app_open else R.drawable.button_background_app_install)


                // Fresco loads the image from the parsed URI; the second argument is the caller
                // context, left null.
                viewHolder.getAppIcon().setImageURI(Uri.parse(data.image), null)


                // Each of the four listeners captures position and item at bind time; rebinding a
                // recycled holder replaces them, so taps report the current row.
                viewHolder.getClickArea().setOnClickListener(AppClickListener(recyclerViewClickListener, position, item))
                viewHolder.getAppIcon().setOnClickListener(AppIconClickListener(recyclerViewClickListener, position, item))
                viewHolder.getActionButton().setOnClickListener(AppActionButtonListener(recyclerViewClickListener, position, item))
                viewHolder.getShareButton().setOnClickListener(AppShareButtonListener(recyclerViewClickListener, position, item))

            }
        }

        fun bindEmpty(viewHolder: EmptyViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {
        }

        fun bindLanguage(viewHolder: LanguageViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {

            val data = content.content
            if (data is PojoLanguages) {


                viewHolder.nativeName.text = data.nativeName
                viewHolder.englishName.text = data.name

                // Shows the first two characters of the English name, e.g. English gives En; the
                // safe call yields null when name is null.
                viewHolder.topicNum.text = data.name?.substring(0, 2)
                viewHolder.followToggle.isChecked = data.selected
                // Position modulo 10 gives 0 to 9, so rows cycle through the first ten palette
                // entries; e.g. position 23 uses index 3, "#bf80ff".
                val colorIndex = position % 10
                // SRC_IN keeps the background's shape and replaces its colour with the palette
                // colour.
                viewHolder.topicNum.background
                    .setColorFilter(
                        Color.parseColor(ItemAdapterHelper.getPalette().get(colorIndex)),
                        PorterDuff.Mode.SRC_IN
                    )

                // The whole card reports row clicks, and the radio button reports its own clicks
                // through a separate listener.
                viewHolder.host.setOnClickListener(LanguageClickListener(recyclerViewClickListener, position, content))
                viewHolder.followToggle.setOnClickListener(LanguageToggleListener(recyclerViewClickListener, position, content))

            }
        }

        fun bindNotification(viewHolder: ItemAdapterHelper.NotificationViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {

            val data = content.content
            if (data is NotificationItem) {



                viewHolder.getTitle().text = data.title
                viewHolder.getMessage().text = data.body

                // Elvis binds tighter than >, so a null or an empty image path both give 0 and
                // hide the image view.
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
                // The label is set even when the button is hidden.
                viewHolder.getExtraUrlButton().text = data.cta

                // Both listeners capture position and content at bind time.
                viewHolder.getExtraUrlButton().setOnClickListener(NotificationLinkListener(recyclerViewClickListener, position, content))
                viewHolder.getDeleteIcon().setOnClickListener(NotificationDeleteListener(recyclerViewClickListener, position, content))





            }
        }
        fun bindRingtone(viewHolder: ItemAdapterHelper.TopicViewHolder, content: ListItem, position: Int, context: Context, recyclerViewClickListener: RecyclerViewClickListener) {

            //bind topics
            val data = content.content
            if (data is RingtoneItem) {



                viewHolder.titleEnglish.text = data.title
                viewHolder.titleLocal.text = data.localTitle
                // INVISIBLE rather than GONE keeps the local-title line's space, so rows whose two
                // titles match keep the same height.
                viewHolder.titleLocal.visibility = if (data.title == data.localTitle) View.INVISIBLE else View.VISIBLE

                // Pads single-digit indexes with a leading zero: 7 becomes 07, while 12 stays 12.
                viewHolder.topicNum.text = (if (data.index < 10) "0" else "") + "" + data.index
                val colorIndex = position % 10
                // Same tinting as bindLanguage; palette here is the same array getPalette returns,
                // so both row types cycle through identical colours.
                viewHolder.topicNum.background.setColorFilter(Color.parseColor(palette.get(colorIndex)), PorterDuff.Mode.SRC_IN);


                // Corner radius 10 only on Lollipop and later; older versions get square corners.
                viewHolder.host.radius = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) 10f else 0f




                // A played value of 0 hides the marker; any other value shows it.
                viewHolder.readView.visibility = if (data.played == 0) View.GONE else View.VISIBLE

                // A bookmarked value of 0 selects bookmark_blue, any other value bookmarked_blue.
                viewHolder.bookmarkView.setImageResource(if (data.bookmarked == 0) R.mipmap.bookmark_blue else R.mipmap.bookmarked_blue)

                // The parent layout reports row clicks, while the bookmark image reports bookmark
                // clicks with the same position and item.
                viewHolder.topicParent.setOnClickListener(RingtoneClickListener(recyclerViewClickListener, position, content))
                viewHolder.bookmarkView.setOnClickListener(RingtoneBookmarkListener(recyclerViewClickListener, position, content))
            }


        }

        // empty paths and unknown mipmap names fall back to the default icon resource
        private fun resolveImage(path: String): String {
            if (path.isEmpty()) {
                return "res:///${R.mipmap.ic_launcher}"
            } else if (URLUtil.isValidUrl(path)) {
                return path
            } else {
                // Uses the application instance, not a caller's context, to reach the package name
                // and resources.
                val app = MyApplication.instance
                val packageName = app.packageName
                val resourceId = app.resources.getIdentifier(path, "mipmap", packageName)
                return if (resourceId != 0) {
                    "res:///$resourceId"

                } else {
                    "res:///${R.mipmap.ic_launcher}"
                }
            }
        }

        /**
         * Eleven colour strings read by Color.parseColor; the binders index only positions 0 to 9.
         */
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
        /**
         * Points to the same array object as hexes, not a copy.
         */
        private var palette = hexes

        /**
         * Returns that array itself, so writing into it changes the colours that every later bind
         * uses.
         */
        fun getPalette(): Array<String> {
            return palette
        }

    }


}
