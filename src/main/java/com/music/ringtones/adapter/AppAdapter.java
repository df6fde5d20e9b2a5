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
    private final ArrayList<ListItem> contents;
    private final Context context;
    private ItemAdapterHelper.RecyclerViewClickListener listener;
    private SharedPreferences preferences;

    /**
     * These values are the ints passed between getItemViewType and onCreateViewHolder. They must
     * stay distinct, but they need not be contiguous.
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

    public AppAdapter(Context context, ArrayList<ListItem> arrayList, ItemAdapterHelper.RecyclerViewClickListener recyclerViewClickListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(arrayList, "contents");
        Intrinsics.checkParameterIsNotNull(recyclerViewClickListener, "recyclerViewClickListener");
        SharedPreferences preferences = MyApplication.Companion.getInstance().getPreferences();
        if (preferences == null) {
            Intrinsics.throwNpe();
        }
        this.preferences = preferences;
        this.context = context;
        this.contents = arrayList;
        this.listener = recyclerViewClickListener;
    }

    /**
     * Works on a copy of the current configuration. Locale.setDefault also changes the default for
     * the whole process, not just this context.
     */
    private final void setLocale(String str) {
        Resources resources = this.context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Intrinsics.checkExpressionValueIsNotNull(displayMetrics, "res.displayMetrics");
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(str);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT < 24) {
            configuration.locale = locale;
        } else {
            configuration.setLocale(locale);
        }
        // createConfigurationContext exists only from API 17, hence the split. Both branches
        // update the resources in place.
        if (Build.VERSION.SDK_INT < 17) {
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
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        // The position is re-read from the holder, and the view type below is computed for that
        // same index. The casts rely on this matching the holder built in onCreateViewHolder.
        i = viewHolder.getAdapterPosition();
        ListItem listItem = (ListItem) this.contents.get(i);
        int itemViewType = getItemViewType(i);
        String str = "content";
        if (itemViewType != ViewType.Blank.getValue()) {
            // Content binders get the context and the click listener. The ad binders below receive
            // only the item and position.
            if (itemViewType == ViewType.Ringtones.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.TopicViewHolder topicViewHolder = (ItemAdapterHelper.TopicViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder.bindRingtone(topicViewHolder, listItem, i, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.Languages.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder2 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.LanguageViewHolder languageViewHolder = (ItemAdapterHelper.LanguageViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder2.bindLanguage(languageViewHolder, listItem, i, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.Apps.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder3 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.AppViewHolder appViewHolder = (ItemAdapterHelper.AppViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder3.bindApp(appViewHolder, listItem, i, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.Notifications.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder4 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.NotificationViewHolder notificationViewHolder = (ItemAdapterHelper.NotificationViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder4.bindNotification(notificationViewHolder, listItem, i, this.context, this.listener);
                return;
            } else if (itemViewType == ViewType.AdMobAdsBanner.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder5 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.BannerViewHolder bannerViewHolder = (ItemAdapterHelper.BannerViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder5.bindBanner(bannerViewHolder, listItem, i);
                return;
            } else if (itemViewType == ViewType.AdMobAdsUnified.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder6 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.UnifiedAdViewHolder unifiedAdViewHolder = (ItemAdapterHelper.UnifiedAdViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder6.bindUnifiedAd(unifiedAdViewHolder, listItem, i);
                return;
            } else if (itemViewType == ViewType.AdMobAdsNativeAppInstallAd.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder7 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.AppInstallAdViewHolder appInstallAdViewHolder = (ItemAdapterHelper.AppInstallAdViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder7.bindAppInstallAd(appInstallAdViewHolder, listItem, i);
                return;
            } else if (itemViewType == ViewType.AdMobAdsNativeContentAd.getValue()) {
                ItemAdapterHelper.ItemBinder itemBinder8 = ItemAdapterHelper.ItemBinder;
                ItemAdapterHelper.ContentAdViewHolder contentAdViewHolder = (ItemAdapterHelper.ContentAdViewHolder) viewHolder;
                Intrinsics.checkExpressionValueIsNotNull(listItem, str);
                itemBinder8.bindContentAd(contentAdViewHolder, listItem, i);
                return;
            }
        }
        // Blank and any unrecognised value land here. This is consistent with onCreateViewHolder,
        // which builds an EmptyViewHolder for both.
        ItemAdapterHelper.ItemBinder itemBinder9 = ItemAdapterHelper.ItemBinder;
        ItemAdapterHelper.EmptyViewHolder emptyViewHolder = (ItemAdapterHelper.EmptyViewHolder) viewHolder;
        Intrinsics.checkExpressionValueIsNotNull(listItem, str);
        itemBinder9.bindEmpty(emptyViewHolder, listItem, i, this.context, this.listener);
    }

    /**
     * Copies into the list passed to the constructor, so the caller's list changes too. If the
     * argument is that same list instance, it is cleared before the copy and ends up empty.
     */
    public final void setItems(ArrayList<ListItem> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "listNew");
        this.contents.clear();
        this.contents.addAll(arrayList);
        // The saved locale is applied before the refresh so the rebound rows use that language.
        applySavedLocale();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        // Defaults to Blank, which covers content items with null or unrecognised content and
        // items of any other type.
        ViewType viewType = ViewType.Blank;
        if (((ListItem) this.contents.get(i)).getType() == AppSettings.AdType.content && ((ListItem) this.contents.get(i)).getContent() != null) {
            if (((ListItem) this.contents.get(i)).getContent() instanceof RingtoneItem) {
                viewType = ViewType.Ringtones;
            } else if (((ListItem) this.contents.get(i)).getContent() instanceof PojoLanguages) {
                viewType = ViewType.Languages;
            } else if (((ListItem) this.contents.get(i)).getContent() instanceof AdData) {
                // AdData content shares the Apps view type with ad items that carry an app ad.
                viewType = ViewType.Apps;
            } else if (((ListItem) this.contents.get(i)).getContent() instanceof NotificationItem) {
                viewType = ViewType.Notifications;
            }
        } else if (((ListItem) this.contents.get(i)).getType() == AppSettings.AdType.ad) {
            if (((ListItem) this.contents.get(i)).getAdData() != null) {
                viewType = ViewType.Apps;
            }
            // A loaded ad overrides the Apps type set above. A null ad gives Blank, while a loaded
            // ad of an unlisted class keeps whatever was set before. The instanceof tests run in
            // order and the first match wins.
            if (((ListItem) this.contents.get(i)).isLoaded()) {
                if (((ListItem) this.contents.get(i)).getAdView() == null) {
                    viewType = ViewType.Blank;
                } else if (((ListItem) this.contents.get(i)).getAdView() instanceof AdView) {
                    viewType = ViewType.AdMobAdsBanner;
                } else if (((ListItem) this.contents.get(i)).getAdView() instanceof UnifiedNativeAd) {
                    viewType = ViewType.AdMobAdsUnified;
                } else if (((ListItem) this.contents.get(i)).getAdView() instanceof NativeAppInstallAd) {
                    viewType = ViewType.AdMobAdsNativeAppInstallAd;
                } else if (((ListItem) this.contents.get(i)).getAdView() instanceof NativeContentAd) {
                    viewType = ViewType.AdMobAdsNativeContentAd;
                }
            }
        }
        return viewType.getValue();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The locale is applied before inflation so the inflated layouts resolve resources in the
        // saved language.
        applySavedLocale();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view;
        ViewHolder holder;
        if (i == ViewType.Blank.getValue()) {
            view = inflater.inflate(R.layout.item_list_empty, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ist_empty, parent, false)");
            holder = new ItemAdapterHelper.EmptyViewHolder(view);
        } else if (i == ViewType.Ringtones.getValue()) {
            view = inflater.inflate(R.layout.item_list_ringtones, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ringtones, parent, false)");
            holder = new ItemAdapterHelper.TopicViewHolder(view);
        } else if (i == ViewType.Languages.getValue()) {
            view = inflater.inflate(R.layout.item_list_language, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026_language, parent, false)");
            holder = new ItemAdapterHelper.LanguageViewHolder(view);
        } else if (i == ViewType.Apps.getValue()) {
            Fresco.initialize(viewGroup.getContext());
            view = inflater.inflate(R.layout.item_list_more_apps, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026more_apps, parent, false)");
            holder = new ItemAdapterHelper.AppViewHolder(view);
        } else if (i == ViewType.Notifications.getValue()) {
            Fresco.initialize(viewGroup.getContext());
            view = inflater.inflate(R.layout.item_list_notifications, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026fications, parent, false)");
            holder = new ItemAdapterHelper.NotificationViewHolder(view);
        } else if (i == ViewType.AdMobAdsBanner.getValue()) {
            view = inflater.inflate(R.layout.admob_card_banner, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026rd_banner, parent, false)");
            holder = new ItemAdapterHelper.BannerViewHolder(view);
        } else if (i == ViewType.AdMobAdsUnified.getValue()) {
            view = inflater.inflate(R.layout.admob_card_native_unified, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026e_unified, parent, false)");
            holder = new ItemAdapterHelper.UnifiedAdViewHolder(view);
        } else if (i == ViewType.AdMobAdsNativeAppInstallAd.getValue()) {
            view = inflater.inflate(R.layout.admob_card_native_app_install, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026p_install, parent, false)");
            holder = new ItemAdapterHelper.AppInstallAdViewHolder(view);
        } else if (i == ViewType.AdMobAdsNativeContentAd.getValue()) {
            view = inflater.inflate(R.layout.admob_card_native_content, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026e_content, parent, false)");
            holder = new ItemAdapterHelper.ContentAdViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_list_empty, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ist_empty, parent, false)");
            holder = new ItemAdapterHelper.EmptyViewHolder(view);
        }
        return holder;
    }
}
