/*
 * Turns a list of ListItem entries into RecyclerView rows, where each row is a content item
 * (ringtone, language, app, notification), an AdMob ad, or an empty placeholder. getItemViewType
 * picks an integer code from the item's type flag and the runtime class of its content or loaded
 * ad. onCreateViewHolder inflates the layout and holder for that code, and onBindViewHolder casts
 * the holder back and hands it to the matching ItemAdapterHelper.ItemBinder method. The three
 * methods must agree on every code. setItems replaces the shared contents list in place, and both
 * it and holder creation first reapply the saved language to the context's resources.
 */
package com.music.ringtones.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.english.ringtone.free.download.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.music.ringtones.items.model.ListItem;
import com.music.ringtones.items.model.NotificationItem;
import com.music.ringtones.items.model.RingtoneItem;
import com.music.ringtones.items.model.PojoLanguages;
import com.music.ringtones.items.model.AdData;
import com.music.ringtones.items.helper.MyApplication;

import kotlin.jvm.internal.Intrinsics;

import settings.AppSettings;

import java.util.ArrayList;
import java.util.Locale;

public final class AppAdapter extends Adapter<ViewHolder> {
    /**
     * Holds the caller's list reference, not a copy, so setItems also changes the list the caller
     * passed to the constructor.
     */
    private final ArrayList<ListItem> contents;
    private final Context context;
    /**
     * Passed only to the content binders and the empty binder; the four ad binders do not receive
     * it.
     */
    private ItemAdapterHelper.RecyclerViewClickListener listener;
    /**
     * Read only to fetch the saved language in applySavedLocale.
     */
    private SharedPreferences preferences;

    /**
     * Each constant's value is the code returned by getItemViewType and compared in
     * onCreateViewHolder and onBindViewHolder. The codes are not contiguous (2 and 6 to 19 are
     * unused). Any code that none of the branches match is drawn and bound as an empty row.
     */
    public enum ViewType {
        Blank(0),
        Ringtones(1),
        Languages(3),
        Apps(4),
        Notifications(5),
        AdMobAdsBanner(20),
        AdMobAdsUnified(21),
        AdMobAdsNativeAppInstallAd(22),
        AdMobAdsNativeContentAd(23);
        
        private final int value;

        private ViewType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * All three arguments are checked for null at once, so a null argument throws here rather than
     * later during binding.
     */
    public AppAdapter(Context context, ArrayList<ListItem> contents, ItemAdapterHelper.RecyclerViewClickListener recyclerViewClickListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(contents, "contents");
        Intrinsics.checkParameterIsNotNull(recyclerViewClickListener, "recyclerViewClickListener");
        // The application-wide preferences are required: if they are null, construction fails with
        // a NullPointerException before any field is set.
        SharedPreferences preferences = MyApplication.Companion.getInstance().getPreferences();
        if (preferences == null) {
            Intrinsics.throwNpe();
        }
        this.preferences = preferences;
        this.context = context;
        this.contents = contents;
        this.listener = recyclerViewClickListener;
    }

    /**
     * Builds a copy of the current configuration with the new locale and writes it back through
     * updateConfiguration. It also replaces the JVM default Locale, which affects every
     * Locale-sensitive formatting call in the process, not just this adapter.
     */
    private final void setLocale(String language) {
        Resources resources = this.context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Intrinsics.checkExpressionValueIsNotNull(displayMetrics, "res.displayMetrics");
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Before Android N the public locale field is set directly; from N on, setLocale is used,
        // which also updates the configuration's locale list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = locale;
        } else {
            configuration.setLocale(locale);
        }
        // Both branches call updateConfiguration with the same arguments; API 17 and above also
        // build a configuration context from the new configuration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
            this.context.createConfigurationContext(configuration);
        }
    }

    // Applies the language stored in the preferences to the context's resources.
    private final void applySavedLocale() {
        setLocale(AppSettings.INSTANCE.language(this.preferences, ""));
    }

    @Override
    public int getItemCount() {
        return this.contents.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        // The holder's current adapter position is used instead of the argument, both to look up
        // the item and to pass to the binder.
        position = viewHolder.getAdapterPosition();
        ListItem listItem = this.contents.get(position);
        // The type is recomputed rather than cached, so the cast below is correct only if the item
        // has not changed type since its holder was created.
        int itemViewType = getItemViewType(position);
        // A Blank code skips the whole chain and falls through to the empty binding at the end.
        if (itemViewType != ViewType.Blank.getValue()) {
            if (itemViewType == ViewType.Ringtones.getValue()) {
                ItemAdapterHelper.TopicViewHolder topicViewHolder = (ItemAdapterHelper.TopicViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindRingtone(topicViewHolder, listItem, position, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.Languages.getValue()) {
                ItemAdapterHelper.LanguageViewHolder languageViewHolder = (ItemAdapterHelper.LanguageViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindLanguage(languageViewHolder, listItem, position, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.Apps.getValue()) {
                ItemAdapterHelper.AppViewHolder appViewHolder = (ItemAdapterHelper.AppViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindApp(appViewHolder, listItem, position, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.Notifications.getValue()) {
                ItemAdapterHelper.NotificationViewHolder notificationViewHolder = (ItemAdapterHelper.NotificationViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindNotification(notificationViewHolder, listItem, position, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.AdMobAdsBanner.getValue()) {
                // Ad rows are bound with only the holder, the item and the position; no context or
                // listener is passed.
                ItemAdapterHelper.BannerViewHolder bannerViewHolder = (ItemAdapterHelper.BannerViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindBanner(bannerViewHolder, listItem, position);
                return;
            } else if (itemViewType == ViewType.AdMobAdsUnified.getValue()) {
                ItemAdapterHelper.UnifiedAdViewHolder unifiedAdViewHolder = (ItemAdapterHelper.UnifiedAdViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindUnifiedAd(unifiedAdViewHolder, listItem, position);
                return;
            } else if (itemViewType == ViewType.AdMobAdsNativeAppInstallAd.getValue()) {
                ItemAdapterHelper.AppInstallAdViewHolder appInstallAdViewHolder = (ItemAdapterHelper.AppInstallAdViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindAppInstallAd(appInstallAdViewHolder, listItem, position);
                return;
            } else if (itemViewType == ViewType.AdMobAdsNativeContentAd.getValue()) {
                ItemAdapterHelper.ContentAdViewHolder contentAdViewHolder = (ItemAdapterHelper.ContentAdViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
                ItemAdapterHelper.ItemBinder.bindContentAd(contentAdViewHolder, listItem, position);
                return;
            }
        }
        // Reached for Blank and for any code that none of the branches above matched, mirroring
        // the fallback in onCreateViewHolder.
        ItemAdapterHelper.EmptyViewHolder emptyViewHolder = (ItemAdapterHelper.EmptyViewHolder) viewHolder;
        Intrinsics.checkExpressionValueIsNotNull(listItem, "content");
        ItemAdapterHelper.ItemBinder.bindEmpty(emptyViewHolder, listItem, position, this.context, this.listener);
    }

    /**
     * Replaces the rows, reapplies the saved language, then redraws every row.
     */
    public final void setItems(ArrayList<ListItem> listNew) {
        Intrinsics.checkParameterIsNotNull(listNew, "listNew");
        // If listNew is the same object as contents, clear empties it first, so addAll adds
        // nothing and the adapter ends up empty.
        this.contents.clear();
        this.contents.addAll(listNew);
        applySavedLocale();
        // A full notifyDataSetChanged is used, so every visible row is rebound and no change
        // animations run.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Blank is the default for any item that matches no rule below, including content items
        // whose class is not one of the four listed.
        ViewType viewType = ViewType.Blank;
        // Content items are classified only when their content is non-null; the order of the
        // instanceof checks decides which type wins.
        if (this.contents.get(position).getType() == AppSettings.AdType.content && this.contents.get(position).getContent() != null) {
            if (this.contents.get(position).getContent() instanceof RingtoneItem) {
                viewType = ViewType.Ringtones;
            } else if (this.contents.get(position).getContent() instanceof PojoLanguages) {
                viewType = ViewType.Languages;
            } else if (this.contents.get(position).getContent() instanceof AdData) {
                viewType = ViewType.Apps;
            } else if (this.contents.get(position).getContent() instanceof NotificationItem) {
                viewType = ViewType.Notifications;
            }
        } else if (this.contents.get(position).getType() == AppSettings.AdType.ad) {
            if (this.contents.get(position).getAdData() != null) {
                viewType = ViewType.Apps;
            }
            if (this.contents.get(position).isLoaded()) {
                // A loaded ad with no view is shown as an empty row rather than an ad.
                if (this.contents.get(position).getAdView() == null) {
                    viewType = ViewType.Blank;
                } else if (this.contents.get(position).getAdView() instanceof AdView) {
                    viewType = ViewType.AdMobAdsBanner;
                } else if (this.contents.get(position).getAdView() instanceof UnifiedNativeAd) {
                    viewType = ViewType.AdMobAdsUnified;
                } else if (this.contents.get(position).getAdView() instanceof NativeAppInstallAd) {
                    viewType = ViewType.AdMobAdsNativeAppInstallAd;
                } else if (this.contents.get(position).getAdView() instanceof NativeContentAd) {
                    viewType = ViewType.AdMobAdsNativeContentAd;
                }
            }
        }
        return viewType.getValue();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Reapplying the saved language here affects each row built afterwards; rows already on
        // screen change only when they are rebound, as setItems does for all rows.
        applySavedLocale();
        // The inflater comes from the parent's context, while the locale was applied to the
        // adapter's own context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        ViewHolder holder;
        if (viewType == ViewType.Blank.getValue()) {
            view = inflater.inflate(R.layout.item_list_empty, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ist_empty, parent, false)");
            holder = new ItemAdapterHelper.EmptyViewHolder(view);
        } else if (viewType == ViewType.Ringtones.getValue()) {
            view = inflater.inflate(R.layout.item_list_ringtones, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ringtones, parent, false)");
            holder = new ItemAdapterHelper.TopicViewHolder(view);
        } else if (viewType == ViewType.Languages.getValue()) {
            view = inflater.inflate(R.layout.item_list_language, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026_language, parent, false)");
            holder = new ItemAdapterHelper.LanguageViewHolder(view);
        } else if (viewType == ViewType.Apps.getValue()) {
            // Fresco is initialized with the parent's context every time an app or notification
            // holder is created, before that row's layout is inflated.
            Fresco.initialize(parent.getContext());
            view = inflater.inflate(R.layout.item_list_more_apps, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026more_apps, parent, false)");
            holder = new ItemAdapterHelper.AppViewHolder(view);
        } else if (viewType == ViewType.Notifications.getValue()) {
            Fresco.initialize(parent.getContext());
            view = inflater.inflate(R.layout.item_list_notifications, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026fications, parent, false)");
            holder = new ItemAdapterHelper.NotificationViewHolder(view);
        } else if (viewType == ViewType.AdMobAdsBanner.getValue()) {
            view = inflater.inflate(R.layout.admob_card_banner, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026rd_banner, parent, false)");
            holder = new ItemAdapterHelper.BannerViewHolder(view);
        } else if (viewType == ViewType.AdMobAdsUnified.getValue()) {
            view = inflater.inflate(R.layout.admob_card_native_unified, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026e_unified, parent, false)");
            holder = new ItemAdapterHelper.UnifiedAdViewHolder(view);
        } else if (viewType == ViewType.AdMobAdsNativeAppInstallAd.getValue()) {
            view = inflater.inflate(R.layout.admob_card_native_app_install, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026p_install, parent, false)");
            holder = new ItemAdapterHelper.AppInstallAdViewHolder(view);
        } else if (viewType == ViewType.AdMobAdsNativeContentAd.getValue()) {
            view = inflater.inflate(R.layout.admob_card_native_content, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026e_content, parent, false)");
            holder = new ItemAdapterHelper.ContentAdViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_list_empty, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ist_empty, parent, false)");
            holder = new ItemAdapterHelper.EmptyViewHolder(view);
        }
        return holder;
    }
}
