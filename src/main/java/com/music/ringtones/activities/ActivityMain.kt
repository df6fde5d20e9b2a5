/*
 * Runs the main ringtone list screen. It reads ringtones, house-ad entries and ad unit specs
 * through DatabaseManager, filters the ringtones by mode (all, bookmarked or search text), and
 * rebuilds listItems with ad rows inserted at a fixed interval before handing the list to
 * AppAdapter. onCreate only applies locale and theme and shows a spinner; the first onResume calls
 * setupViews, which wires the drawer, list and database and then runs initialize to load data,
 * prepare the full-screen and bottom ads, and start a background thread for remote data and queued
 * notification tasks. Network events call loadAds, which fills ad slots with ads already reported
 * through adLoadCallback or asks the ad loaders for more. Results from the player copy bookmark
 * and played changes back, and settings results may recreate the activity.
 */
package com.music.ringtones.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.english.ringtone.free.download.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.music.ringtones.activities.settings.ActivitySettings
import com.music.ringtones.adapter.AppAdapter
import com.music.ringtones.adapter.ItemAdapterHelper
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdDispatcher
import com.music.ringtones.functions.ads.AdSpec
import com.music.ringtones.functions.ads.AdViewState
import com.music.ringtones.functions.ads2.MixAdManager
import com.music.ringtones.functions.ads2.MixedAdLoader
import com.music.ringtones.functions.dataload.DatabaseSeeder
import com.music.ringtones.functions.dataload.RemoteJsonClient
import com.music.ringtones.functions.dataload.SpinnerDialog
import com.music.ringtones.functions.database.BookmarkColumns
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.functions.notifications.NotificationAction
import com.music.ringtones.functions.notifications.NotificationActions
import com.music.ringtones.functions.notifications.NotificationFABCounter
import com.music.ringtones.functions.notifications.NotificationHelper
import com.music.ringtones.items.helper.MyApplication
import com.music.ringtones.items.model.AdData
import com.music.ringtones.items.model.BookmarkState
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.model.RingtoneItem
import settings.AppSettings
import io.fabric.sdk.android.Fabric
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import kotlin.concurrent.thread

/**
 * All list state lives in the fields below. reloadRingtones rebuilds listItems as a whole; ad slot
 * filling, bookmark toggles and player results instead edit rows or ringtones in place.
 */
class ActivityMain : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: AppAdapter? = null
    private var emptyView: TextView? = null
    /**
     * Ad unit specs picked from nativeAds by assignNativeAds; each stays null when no spec of its
     * kind exists, and every ad step checks for that.
     */
    private var inlineAd: AdSpec? = null
    private var bottomAd: AdSpec? = null
    private var topAd: AdSpec? = null
    private var sideAd: AdSpec? = null
    private var footerAd: AdSpec? = null
    /**
     * Wrappers around bottomAd and topAd, created once by setupBottomAd and setupTopAd and then
     * reused for every refresh and show call to AdDispatcher.
     */
    private var bottomAdItem: ListItem? = null
    private var topAdItem: ListItem? = null
    /**
     * Keeps the full-screen ad to one showing per activity instance; it is only shown when back
     * press leaves the screen.
     */
    private var interstitialShown: Boolean = false
    /**
     * Set by initDefaults on first run so that fetchAdIds refreshes remote data even when the
     * stored fetch time is already current.
     */
    private var adsPending: Boolean = false
    private var bottomAdContainer: RelativeLayout? = null
    private var menu: Menu? = null
    private var nightModeItem: MenuItem? = null
    /**
     * Guard for markAdAppsInstalled; it stays true until loadAdItems loads a new ad list and
     * resets it.
     */
    private var listBuilding = false
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Makes setupViews, and with it the whole data load, run on the first onResume only.
     */
    private var threadStarted: Boolean = false
    private var progressDialog: SpinnerDialog? = null
    private var bookmarkCount: Int = 0
    private var bookmarksCountView: TextView? = null
    private var newNotificationCount: Int = 0
    private var notificationFab: NotificationFABCounter? = null
    private var notificationBadgeLayout: RelativeLayout? = null
    private var notificationCounterText: TextView? = null
    private var nightMode: Boolean = false
    private var languageUi: String = ""
    private var languageContent: String = ""
    private var analytics: FirebaseAnalytics? = null
    private var database: DatabaseManager? = null
    /**
     * Read with !! when the activity is constructed, so MyApplication must have its preferences
     * ready before this screen is created.
     */
    private val prefs: SharedPreferences = MyApplication.instance.preferences!!
    /**
     * allRingtones holds every row from the database; ringtones is the filtered list that is shown
     * and sent to the player. Both lists share the same item objects, and in content mode or blank
     * search they are the same list, so a bookmark or played change on an item is seen through
     * both.
     */
    private var allRingtones: ArrayList<RingtoneItem> = arrayListOf()
    private var ringtones: ArrayList<RingtoneItem> = arrayListOf()
    /**
     * House-ad entries, queried in random order; reloadRingtones cycles through them round-robin
     * for the ad rows.
     */
    private var adData: ArrayList<AdData>? = null
    /**
     * Ad unit specs from the database; besides feeding assignNativeAds they are passed on to the
     * language and player screens.
     */
    private var nativeAds: ArrayList<AdSpec>? = null
    /**
     * The rows the adapter shows: ringtone rows with ad rows inserted. Indexes in
     * adPositionsInList and the positions the adapter reports refer to this list.
     */
    private var listItems: ArrayList<ListItem> = arrayListOf()
    /**
     * Rows whose ads were reported loaded through adLoadCallback; fillAdSlots copies them into the
     * ad slots of a rebuilt list.
     */
    private var adCandidates: ArrayList<ListItem> = arrayListOf()
    /**
     * Indexes into listItems of the ad rows, in ascending order because they are appended while
     * the list is built.
     */
    private var adPositionsInList: ArrayList<Int> = arrayListOf()
    /**
     * Request codes that let onActivityResult tell settings or language results apart from player
     * results.
     */
    private val requestSettings = 1
    private val requestPlay = 2
    private var lastQuery = ""
    private var adsEnabled = true
    private var savedText = ""
    /**
     * Selects the filter in applyListFilter; search and bookmarks modes are left again by a back
     * press.
     */
    private var listMode = AppSettings.ContentSource.content
    private var searchText = ""
    /**
     * Both a submitted query and every text change switch to search mode, rebuild the whole list
     * and reload ads; only a submit logs the query. Returning false leaves SearchView's default
     * handling in place.
     */
    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            listMode = AppSettings.ContentSource.search
            searchText = query.trim()
            AppSettings.logEvent(
                analytics,
                "CONTENT_SEARCH",
                searchText
            )
            applyListFilter()
            reloadRingtones(true)
            loadAds()
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            listMode = AppSettings.ContentSource.search
            searchText = newText.trim()
            applyListFilter()
            reloadRingtones(true)
            loadAds()
            return false
        }
    }
    /**
     * The names cross over: onItemAction goes to the activity's onItemClick, which opens the
     * player or an ad target, while onItemClick toggles the bookmark of the row.
     */
    private val adapterClickListener = object : ItemAdapterHelper.RecyclerViewClickListener {
        override fun onItemAction(view: View, position: Int, content: ListItem) {
            this@ActivityMain.onItemClick(view, position, content)
        }

        override fun onItemClick(view: View, position: Int, content: ListItem) {
            toggleBookmark(view, position, content)
        }

    }
    /**
     * Assigned in init; it is null below API level N, where connectivity broadcasts are used
     * instead.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback?
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            runOnUiThread {
                if (intent?.action == "new_notification_message_received") {
                    refreshCounters()
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    && intent?.action == ConnectivityManager.CONNECTIVITY_ACTION
                    && MyApplication.instance.isOnline
                ) {
                    loadAds()
                }
            }
        }
    }
    private val dismissListener = AdStatusCallback()
    /**
     * Looks the view up on every access, so it can only be used after setContentView.
     */
    private val drawerLayout: DrawerLayout get() = findViewById(R.id.drawer_layout)

    /**
     * Asks AdDispatcher to refresh the bottom banner only when the spec and wrapper exist and the
     * ad is not yet loaded.
     */
    private fun refreshBottomAd() {
        if (bottomAd != null && bottomAdItem != null
            && bottomAdItem?.adSpec != null
            && !bottomAdItem?.isLoaded!!
        ) {
            bottomAdItem?.let { AdDispatcher.refresh(it) }
        }
    }

    // Moves already loaded ads into the ad slots of the rebuilt list.
    private fun fillAdSlots() {
        // Nothing to fill without a list-item ad spec, reported candidates, ringtones, ad
        // positions or list rows.
        if (inlineAd == null || adCandidates.size <= 0 || ringtones.size <= 0 || adPositionsInList.size <= 0 || listItems.size <= 0) {
            return
        }
        // The last adsToAdd candidates are used. Example: 3 slots and 5 candidates start the
        // counter at 2 and fill the slots with candidates 2, 3 and 4. With 2 candidates and 3
        // slots the counter starts at 0, the first two slots are filled and the third is left as
        // it is.
        val adsToAdd = adPositionsInList.size
        val adsLength = adCandidates.size
        var restAdsCounter = adsLength - adsToAdd
        if (restAdsCounter < 0) {
            restAdsCounter = 0
        }
        for (i in 0 until adsToAdd) {
            val index = adPositionsInList[i]
            if (restAdsCounter < adsLength) {
                listItems[index] = adCandidates[restAdsCounter]
                restAdsCounter++
            }
        }
        refreshList()
    }

    /**
     * Does nothing while offline. loadedAds counts candidates already reported; restAds is the
     * number of slots still without one. Example: 4 slots and 1 candidate means fillAdSlots fills
     * slot 0 and 3 slots are requested.
     */
    private fun loadAds() {
        if (MyApplication.instance.isOnline) {
            runOnUiThread {
                updateInterstitial()
                refreshBottomAd()
            }
            if (adPositionsInList.size > 0) {
                val noOfAds = adPositionsInList.size
                val loadedAds = if (adCandidates.size > 0) adCandidates.size else 0
                val restAds = noOfAds - loadedAds
                if (loadedAds > 0) {
                    fillAdSlots()
                }
                // The footer spec gets the first chance at the open slots; attachNativeAd only
                // claims slots with no spec yet, so the inline spec only takes slots that the
                // footer call left empty, such as all of them when footerAd is null.
                if (restAds > 0) {
                    attachNativeAd(restAds, footerAd)
                    attachNativeAd(restAds, inlineAd)
                }
            }
        }
    }

    // Runs once per loaded ad list.
    private fun markAdAppsInstalled() {
        if (listBuilding) {
            return
        }
        listBuilding = true
        // Records for each house-ad entry whether its package is present on the device; an entry
        // without a package name is checked under an empty name.
        if (adData != null && adData!!.size > 0) {
            for (i in 0 until adData!!.size) {
                adData!![i].setInstalled(
                    isPackageInstalled(this, adData!![i].packageName ?: "")
                )
            }
        }
    }

    /**
     * Stores the flipped flag and recreates the activity; the new onCreate runs initLocaleAndTheme
     * again, which chooses the theme before the views are built.
     */
    private fun toggleNightMode() {
        nightMode = !nightMode
        MyApplication.instance.preferences?.edit()?.putBoolean("night_mode", nightMode)?.apply()
        restartActivity()
    }

    /**
     * Shows the spinner for one second, then dismisses it and recreates the activity. Used for
     * night mode and for a changed language.
     */
    private fun restartActivity() {
        showProgress(resources.getString(R.string.restarting))
        Handler().postDelayed({
            dismissProgress()
            recreate()
        }, 1000)
    }

    private fun showInterstitialAd() {
        // Shows the interstitial at most once and only when its wrapper reports the ad as loaded.
        if (topAd != null && topAdItem != null && topAdItem?.adSpec != null && !interstitialShown && topAdItem!!.isLoaded) {
            interstitialShown = true
            AdDispatcher.show(topAdItem!!)
        }
    }

    /**
     * Reads both counters from preferences, clamps negative stored values to 0, then updates
     * badge, floating button, bookmark count and the night-mode check mark on the UI thread.
     */
    private fun refreshCounters() {
        newNotificationCount =
            AppSettings.getInt(
                prefs,
                "new_notifications",
                0
            )
        bookmarkCount =
            AppSettings.getInt(
                prefs,
                "new_bookmarks",
                0
            )
        if (newNotificationCount < 0) {
            newNotificationCount = 0
        }
        if (bookmarkCount < 0) {
            bookmarkCount = 0
        }
        runOnUiThread {
            setNotificationCount(newNotificationCount)
            setNotificationFabCount(newNotificationCount)
            setBookmarkCount(bookmarkCount)
            nightModeItem?.isChecked =
                AppSettings.getBoolean(
                prefs,
                "night_mode", false)
        }
    }

    /**
     * Called before super.onCreate so the chosen theme and locale apply to the views built
     * afterwards. The device language is passed as a fallback only when it is supported; otherwise
     * the fallback is an empty string and AppSettings decides with the stored preference.
     */
    private fun initLocaleAndTheme() {
        nightMode =
            AppSettings.isNightMode(
                prefs
            )
        applyTheme()
        val locale = Locale.getDefault()
        val deviceLanguage = locale.language
        val uiLanguage =
            if (!AppSettings.uiLanguages().contains(deviceLanguage)) {
                ""
            } else {
                deviceLanguage
            }
        val contentLanguage =
            if (!AppSettings.contentLanguages().contains(deviceLanguage)) {
                ""
            } else {
                deviceLanguage
            }
        languageUi =
            AppSettings.language(
                prefs,
                uiLanguage
            )
        languageContent =
            AppSettings.contentLanguage(
                prefs, contentLanguage
            )
        setLocale(languageUi)
    }

    private fun applyTheme() {
        setTheme(
            if (nightMode) {
                R.style.MainActivityDarkNight
            } else {
                R.style.MainActivityClearDay
            }
        )
    }

    /**
     * Dismisses only a dialog that is showing; the actual dismissal is moved to the UI thread,
     * since callers may run on other threads.
     */
    private fun dismissProgress() {
        if (progressDialog != null && progressDialog?.isShowing!!) {
            runOnUiThread {
                progressDialog!!.dismiss()
                progressDialog!!.hide()
            }
        }
    }

    /**
     * No adapter update is possible before setupViews has set up the list.
     */
    private fun refreshList() {
        if (recyclerView == null) {
            return
        }
        runOnUiThread {
            // The adapter must not be updated while the list lays out.
            if (recyclerView!!.isComputingLayout) {
                // Retries every 500 ms until layout is done. The lambda reads the listItems field
                // when it runs, so a rebuild that happens in between is what gets shown.
                Handler().postDelayed({ refreshList() }, 500)
            } else {
                adapter?.setItems(listItems)
            }
        }
    }

    /**
     * The badge is hidden at zero and the text is left empty; otherwise the text is the count
     * followed by the localized label.
     */
    private fun setNotificationCount(count: Int) {
        if (notificationBadgeLayout != null) {
            notificationBadgeLayout!!.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        if (notificationCounterText != null) {
            notificationCounterText!!.text = if(count > 0) "$count ${resources.getString(R.string.new_notification)}" else ""
        }
    }

    private fun setNotificationFabCount(count: Int) {
        if (notificationFab != null) {
            notificationFab?.setCount(count)
        }
    }

    /**
     * Paired with unregisterNetworkReceivers in onPause, so each resume registers exactly once.
     * The new-notification action is always listened to; connectivity comes from the broadcast
     * below API level N and from the default-network callback from N on.
     */
    private fun registerNetworkReceivers() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("new_notification_message_received")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        if (connectivityManager == null) {
            connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        registerReceiver(connectivityReceiver, intentFilter)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        }
    }

    /**
     * Undoes both registrations; unregisterReceiver throws if the receiver was not registered,
     * which the onResume/onPause pairing prevents.
     */
    private fun unregisterNetworkReceivers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && connectivityManager != null) {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        }
        unregisterReceiver(connectivityReceiver)
    }

    /**
     * Runs once, from the first onResume, after setContentView in onCreate. The casts to
     * RelativeLayout and TextView expect the navigation menu items to use those action views and
     * fail otherwise.
     */
    private fun setupViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        drawerLayout.addDrawerListener(toggle)

        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(
            this
        )
        val notificationsItem = navigationView.menu.findItem(R.id.menu_notifications)
        notificationBadgeLayout =
            notificationsItem.actionView as RelativeLayout
        notificationCounterText =
            notificationBadgeLayout?.findViewById<View>(R.id.menu_counter_text_id) as TextView
        val bookmarkItem = navigationView.menu.findItem(R.id.menu_bookmarks)
        bookmarksCountView = bookmarkItem.actionView as TextView
        notificationFab =
            findViewById<NotificationFABCounter>(R.id.notificationButton)
        nightModeItem =
            navigationView.menu.findItem(R.id.menu_night_mode)
        analytics = FirebaseAnalytics.getInstance(this)
        bottomAdContainer = findViewById<RelativeLayout>(R.id.bottom_ad)
        recyclerView = findViewById<RecyclerView>(R.id.list_view)
        emptyView = findViewById<TextView>(R.id.default_text)
        // The adapter starts with the current listItems; later rebuilds replace that list, and
        // refreshList passes the new one through setItems.
        adapter = AppAdapter(this, listItems, adapterClickListener)
        val layoutManager = LinearLayoutManager(applicationContext)
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator();
        recyclerView?.setHasFixedSize(true);
        recyclerView?.isDrawingCacheEnabled = false
        recyclerView?.adapter = adapter
        // The database must exist before initialize, which seeds it and reads all data through it.
        database = DatabaseManager(this)
        initialize()
    }

    /**
     * The order matters: initDefaults may seed the database and set adsPending, ad specs and house
     * ads must be loaded before the list is built, and setupAds needs the specs chosen by
     * loadAdData. Remote data fetching and queued notification tasks then run on a background
     * thread, and the spinner shown in onCreate is dismissed a second later.
     */
    private fun initialize() {
        AppSettings.logEvent(
            analytics,
            "ACTIVITY",
            "MAIN_ACTIVITY"
        )
        initDefaults()
        loadAdData()
        loadAdItems()
        loadRingtones()
        reloadRingtones(true)
        refreshCounters()
        setupAds()
        loadAds()
        Thread(Runnable {
            fetchAdIds(adsPending)
            processNotifications()
        }).start()
        runOnUiThread {
            Handler().postDelayed({ dismissProgress() }, 1000)
        }
    }

    /**
     * The body only runs while the app_initialized preference is false. An unsupported device
     * language falls back to the first supported one: a device language of de with content
     * languages en and es gives en. Both fetch times are reset to 0, so version checks in
     * fetchAdIds and handleNotificationAction treat remote data as stale.
     */
    private fun initDefaults() {
        if (!AppSettings.getBoolean(
                prefs,
                "app_initialized",
                false
            )
        ) {
            val locale = Locale.getDefault()
            val language = locale.language
            val contentLanguage =
                if (!AppSettings.contentLanguages().contains(language)
                    && AppSettings.contentLanguages().isNotEmpty()
                ) {
                    AppSettings.contentLanguages()[0]
                } else {
                    language
                }
            val uiLanguage =
                if (!AppSettings.uiLanguages().contains(language)
                    && AppSettings.uiLanguages().isNotEmpty()
                ) {
                    AppSettings.uiLanguages()[0]
                } else {
                    language
                }
            if (database != null) {
                DatabaseSeeder.INSTANCE.seedDatabase(this, database!!)
            }
            MyApplication.instance.preferences!!.edit()
                ?.putString("language_ui", uiLanguage)
                ?.putString("language_content", contentLanguage)
                ?.putLong("apps_json_fetched_on", 0)
                ?.putLong("ad_ids_json_fetched_on", 0)
                ?.apply()
            adsPending = true
        }
    }

    /**
     * Runs on the background thread started by initialize. Tasks that need the network are skipped
     * while offline and stay queued for the next run.
     */
    private fun processNotifications() {
        val actions = database?.getAllTasks()
            ?: arrayListOf()
        if (actions.size <= 0) {
            return
        }
        val isOnline = MyApplication.instance.isOnline
        val actionsCount = actions.size
        var updateAds = false
        for (i in 0 until actionsCount) {
            if (!actions[i].action.requiresNetwork || isOnline) {
                // DisplayNewNotifications tasks are not handled one by one; when any is present,
                // all of that type are deleted and a single notification is built from every
                // stored notification, provided the notification_status preference is true, which
                // is its default.
                if (actions[i].action == NotificationActions.Action.DisplayNewNotifications) {
                    updateAds = true
                } else {
                    handleNotificationAction(actions[i])
                }
            }
        }
        val notify = MyApplication.instance.preferences?.getBoolean(
            "notification_status", true)!!
        if (updateAds) {
            database?.deleteTasksByType(
                NotificationActions.Action.DisplayNewNotifications.code)
            if (notify) {
                NotificationHelper.showNewNotifications(
                    baseContext, database?.getAllNotifications()!!
                )
            }
        }
    }

    /**
     * Content mode and a blank search return allRingtones itself; bookmarks mode keeps items with
     * bookmarked equal to 1, and search keeps items whose title or local title contains the text,
     * ignoring case, so rain matches Rainy Day. An empty allRingtones always gives an empty list.
     */
    private fun applyListFilter() {
        ringtones = (if (allRingtones.size <= 0) {
            arrayListOf()
        } else {
            val filtered = when (listMode) {
                AppSettings.ContentSource.content ->  allRingtones
                AppSettings.ContentSource.bookmarks -> ArrayList(
                    allRingtones.filter {
                        it.bookmarked == 1
                    }
                )
                AppSettings.ContentSource.search ->  {
                   if(searchText=="") allRingtones
                else
                    ArrayList(
                        allRingtones.filter {
                        it.title.contains(searchText, ignoreCase = true)
                                || it.localTitle.contains(
                            searchText,
                            ignoreCase = true
                        )
                        }
                    )
                }
            }
            filtered
        })
    }

    /**
     * Loads every ringtone for the content source with no query and resets the filtered list to
     * all of them.
     */
    private fun loadRingtones() {
        allRingtones = (database?.getAllRingtones(
            AppSettings.ContentSource.content, "")
            ?: arrayListOf())
        ringtones = allRingtones
    }

    private fun loadAdData() {
        nativeAds = database?.getAllAds()
        assignNativeAds()
    }

    /**
     * Queries the house-ad entries with the app's own package name and a random order clause, then
     * resets listBuilding so markAdAppsInstalled checks the new entries.
     */
    private fun loadAdItems() {
        adData = if (database != null) {
            val packageName = applicationContext.packageName
            database?.queryListItems(packageName, "", " ORDER BY RANDOM()")
        }else{ null}

        listBuilding = false
    }

    /**
     * All five specs are cleared first, so a kind that is missing from the new data does not keep
     * an old spec.
     */
    private fun assignNativeAds() {
        inlineAd = null
        topAd = null
        bottomAd = null
        sideAd = null
        footerAd = null
        if ((if (this.nativeAds != null) {
                this.nativeAds!!.size
            } else {
                0
            }) > 0) {
            val nativeAds = nativeAds!!
            topAd = AdConstants.findFullScreenAd(nativeAds)
            sideAd = AdConstants.findMainBannerAd(nativeAds)
            bottomAd = AdConstants.findBottomBannerAd(nativeAds)
            footerAd = AdConstants.findNativeAdvancedAd(nativeAds)
            inlineAd = AdConstants.findListItemAd(nativeAds)
        }
    }

    private fun setupAds() {
        setupTopAd()
        setupBottomAd()
        setupAdPlaceholder()
    }

    /**
     * Builds the full-screen wrapper once, in reload mode and not yet shown, and starts loading it
     * right away so it can be ready by the time back press exits.
     */
    private fun setupTopAd() {
        if (topAd == null) {
            return
        }
        if (topAdItem == null) {
            topAdItem = ListItem()
            topAdItem?.setType(AppSettings.AdType.ad)
            topAdItem?.setAdSpec(topAd)
            val viewState = AdViewState()
            viewState.setState(AdConstants.AdLoadMode.Reload)
            viewState.setLoaded(MyApplication.instance.isAdsEnabled)
            viewState.setShown(false)
            viewState.setFailed(false)
            topAdItem?.setAdViewState(viewState)
            AdDispatcher.load(this, topAdItem!!)
        }
    }

    /**
     * Unlike the full-screen ad, the bottom banner's state is given the bottom_ad container, which
     * gives AdDispatcher a view to place it in.
     */
    private fun setupBottomAd() {
        if (bottomAd == null) {
            return
        }
        if (bottomAdItem == null) {
            bottomAdItem = ListItem()
            bottomAdItem?.setType(AppSettings.AdType.ad)
            bottomAdItem?.setAdSpec(bottomAd)
            val viewState = AdViewState()
            viewState.setState(AdConstants.AdLoadMode.Reload)
            viewState.setLoaded(MyApplication.instance.isAdsEnabled)
            viewState.setShown(false)
            viewState.setFailed(true)
            viewState.setContainer(bottomAdContainer as ViewGroup?)
            bottomAdItem?.setAdViewState(viewState)
            AdDispatcher.load(this, bottomAdItem!!)
        }
    }

    private fun setupAdPlaceholder() {
    }

    /**
     * Requests a new full-screen ad only when one exists and is not loaded yet; called from
     * loadAds on the UI thread.
     */
    private fun updateInterstitial() {
        if (topAd == null || topAdItem == null) {
            return
        }
        if (topAdItem?.adSpec != null && !topAdItem?.isLoaded!!) {
            topAdItem?.let { AdDispatcher.refresh(it) }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer is closed before any action, including actions that start another activity.
        drawerLayout.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            // Bookmarks mode clears the search text and rebuilds the list without ad loading,
            // unlike search and back press.
            R.id.menu_bookmarks ->{
                listMode = AppSettings.ContentSource.bookmarks
                searchText=""
                applyListFilter()
                reloadRingtones(true)
            }
            R.id.menu_notifications -> {
                val notificationsIntent = Intent(this, ActivityNotifications::class.java)
                notificationsIntent.putExtra(
                    "source",
                    AppSettings.LogEvent.App
                )
                startActivity(notificationsIntent)
            }
            R.id.menu_disclaimer -> startActivity(Intent(this, ActivityDisclaimer::class.java))
            R.id.menu_night_mode -> toggleNightMode()
            // Language and settings share requestSettings, so onActivityResult restarts the
            // activity only when the result reports a changed language.
            R.id.menu_language -> {
                val intent = Intent(this, ActivityLanguage::class.java)
                intent.putParcelableArrayListExtra("adsdata", nativeAds)
                startActivityForResult(intent, requestSettings)
            }
            R.id.menu_settings ->startActivityForResult( Intent(this,ActivitySettings::class.java), requestSettings)
            R.id.nav_about -> startActivity(Intent(this, ActivityAbout::class.java))
            R.id.nav_more_apps ->  startActivity(Intent(this, ActivityMoreApps::class.java))
            R.id.nav_rating -> shareOrRate(
                AppSettings.MenuAction.RateComment,
                applicationInfo.packageName
            )
            R.id.nav_share -> shareOrRate(
                AppSettings.MenuAction.Share,
                applicationInfo.packageName
            )
        }
        return true
    }

    /**
     * A canceled settings result returns early; only RESULT_OK with languageChanged set to true
     * triggers a restart.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestSettings) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            }
            if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra(
                    "languageChanged", false) == true) {
                restartActivity()
            }
        } else if (requestCode == requestPlay) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            // Runs off the UI thread. positions lists indexes into ringtones that changed, and
            // list holds the returned states, read at the same index, so it has to line up with
            // the ringtones list sent by openPlayer. A value of -1 means the field is unchanged.
            // Example: positions [3] with list[3].bookmarked 1 and ringtones[3].bookmarked 0 sets
            // it to 1 and refreshes the list.
            thread {
                try {
                    if (data != null) {
                        val extras = data.extras
                        if (extras != null) {
                            val positions = extras.getIntegerArrayList("positions")
                            if (positions != null) {
                                val length = positions.size
                                if (length <= 0) {
                                    return@thread
                                }
                                val updatedIds =
                                    data.extras?.getParcelableArrayList<BookmarkState>(
                                        "list"
                                    )
                                if (updatedIds != null) {
                                    var updateList = false
                                    for (i in 0 until length) {
                                        val position = positions[i]
                                        val state = updatedIds[position]
                                        if (state.bookmarked > -1 && ringtones[position].bookmarked != state.bookmarked) {
                                            ringtones[position].bookmarked = state.bookmarked
                                            updateList = true
                                        }
                                        if (state.played > -1 && ringtones[position].played != state.played) {
                                            ringtones[position].played = state.played
                                            updateList = true
                                        }
                                    }
                                    if (updateList) {
                                        refreshList()
                                    }
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * A back press works in three stages: close the open drawer, then leave bookmarks or search
     * mode for the full list, and only then finish, after which the interstitial is shown once.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (listMode==AppSettings.ContentSource.bookmarks || listMode==AppSettings.ContentSource.search) {
            listMode=AppSettings.ContentSource.content
            searchText=""
            applyListFilter()
            reloadRingtones(true)
            loadAds()
        }else {
            super.onBackPressed()
            showInterstitialAd()
        }
    }

    /**
     * Only locale, theme, crash reporting, layout and spinner are set here; the views and data are
     * set up in the first onResume, so the spinner covers that load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initLocaleAndTheme()
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_main)
        showProgress(resources.getString(R.string.loading))

    }

    /**
     * Keeps the menu and connects the search field to searchListener, which rebuilds the list on
     * each change.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setIconifiedByDefault(true)
        searchView.setOnQueryTextListener(searchListener)

        return true
    }

    /**
     * Dismisses the spinner and drops the reference, so the dialog does not outlive its window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Dispatches by view id: more apps, notifications, rate and share; other ids are ignored.
     */
    fun onIClick(view: View) {
        when (view.id) {
            R.id.more_app_btn -> startActivity(Intent(this, ActivityMoreApps::class.java))

            R.id.notificationButton -> {
                val intent = Intent(this, ActivityNotifications::class.java)
                intent.putExtra(
                    "source",
                    AppSettings.LogEvent.App
                )
                startActivity(intent)
            }

            R.id.rate_app_btn -> shareOrRate(
                AppSettings.MenuAction.RateComment,
                applicationInfo.packageName
            )

            R.id.share_app_btn -> shareOrRate(
                AppSettings.MenuAction.Share,
                applicationInfo.packageName
            )
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterNetworkReceivers()
    }

    /**
     * Receivers are registered on every resume, while setupViews, and with it the first load, runs
     * only on the first one.
     */
    override fun onResume() {
        super.onResume()
        registerNetworkReceivers()
        refreshCounters()
        if (!threadStarted) {
            threadStarted = true
            setupViews()
        }
    }

    /**
     * Looks only at the last restAds slots: with 5 slots and restAds 2, that is
     * adPositionsInList[3] and [4]. A slot is claimed by setting its spec right away, so a later
     * call with another spec skips it. The loader is chosen by spec kind on the UI thread; a spec
     * that is neither native advanced nor banner claims slots but starts no loader.
     */
    private fun attachNativeAd(restAds: Int, ad: AdSpec?) {
        if (ad != null && ringtones.size > 0 && adPositionsInList.size > 0 && listItems.size > 0) {
            var assignedAds = 0
            val noOfAds = adPositionsInList.size
             val adsPositions = arrayListOf<Int>()
            for (i in noOfAds - restAds until noOfAds) {
                val adsPosition = adPositionsInList[i]
                if (listItems[adsPosition].adSpec == null) {
                    adsPositions.add(adsPosition)
                    assignedAds++
                    listItems[adsPosition].adSpec = ad
                }
            }
            if (assignedAds > 0) {
                runOnUiThread {
                    if (AdConstants.isNativeAdvanced(ad)) {
                        MixedAdLoader.INSTANCE.loadAds(
                            restAds,
                            this@ActivityMain,
                            adapter!!,
                            listItems,
                            adsPositions,
                            ad,
                            MyApplication.instance.isAdsEnabled,
                            NativeAdLoadCallback(this@ActivityMain)
                        )
                    } else if (AdConstants.isBanner(ad)) {
                        MixAdManager.loadAds(
                            restAds,
                            this@ActivityMain,
                            adapter!!,
                            listItems,
                            adsPositions,
                            ad,
                            MyApplication.instance.isAdsEnabled,
                            BannerAdLoadCallback(this@ActivityMain)
                        )
                    }
                }
            }
        }
    }

    /**
     * Flips between 0 and 1, and any value other than 0 becomes 0. The database is updated first;
     * only when a row changed are the new_bookmarks counter, the item, the row icon and the count
     * updated.
     */
    private fun toggleBookmark(view: View, position: Int, content: ListItem) {
        when (val ringtone = content.content) {
            is RingtoneItem -> {
                val currentBookmarked = ringtone.bookmarked
                val cvItem = ContentValues()
                val state = if (currentBookmarked == 0) 1 else 0
                cvItem.put(BookmarkColumns.INSTANCE.bookmarkColumn, state)

                 var updateCount = database?.updateRingtone(ringtone.id, cvItem)
                    ?: -1
                if (updateCount > 0) {
                    // The stored counter goes up by one for a new bookmark and down by one for a
                    // removed one, clamped at 0, so 0 minus 1 stays 0.
                    updateCount = AppSettings.getInt(
                        prefs,
                        "new_bookmarks",
                         0) +(if (state == 1)1 else -1)
                    if (updateCount < 0) {
                        updateCount = 0
                    }
                    MyApplication.instance.preferences!!.edit()
                        ?.putInt("new_bookmarks", updateCount)?.apply()
                    ringtone.bookmarked = state
                    // The icon is looked up inside the clicked row's view; the bookmarked event is
                    // logged only when a bookmark is added.
                    view.findViewById<ImageView>(R.id.bookmark_view).setImageResource(
                        if (ringtone.bookmarked==0) R.mipmap.bookmark_blue else
                            run {
                                AppSettings.logEvent(
                                    analytics,
                                    "CONTENT_BOOKMARKED",
                                    ringtone.title
                                )
                                R.mipmap.bookmarked_blue
                            }
                    )
                    setBookmarkCount(updateCount)
                }

            }
        }
    }

    /**
     * Share shows the spinner for 1.5 seconds and opens a chooser with a store link; rate opens
     * the market URI and, when no app handles it, the store web page; any other action does
     * nothing.
     */
    private fun shareOrRate(menuAction: AppSettings.MenuAction, appId: String) {
        val intent: Intent
        if (menuAction == AppSettings.MenuAction.Share) {
            showProgress(resources.getString(R.string.share_app))
            Handler().postDelayed({ dismissProgress() }, 1500)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=$appId"
            )
            shareIntent.type = "text/plain"
            intent = Intent.createChooser(
                shareIntent,
                resources.getString(R.string.share_app)
            )
        } else if (menuAction != AppSettings.MenuAction.RateComment) {
            return
        } else {
            val uri = Uri.parse("market://details?id=$appId")
            intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            try {
                startActivity(intent)
                return
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId"))
                )
                return
            }
        }
        startActivity(intent)
    }

    /**
     * Runs on the background thread. Each task is deleted from the database only when it is
     * finished: at once, or through executeAssetTask when a network request succeeds, or when the
     * topic subscription succeeds. Failed tasks stay queued for a later run.
     */
    private fun handleNotificationAction(action: NotificationAction) {
        val context = baseContext
        try {
            when (action.action) {
                // Posts the stored notification token payload to a fixed endpoint.
                NotificationActions.Action.SaveToken -> {
                    val saveTokenUrl = "http://203.0.113.10/web-services/index.php"
                    val appToken = MyApplication.instance.preferences!!.getString("notification_token", "")!!
                    val saveTokenParams = NotificationHelper.createTokenPayload(appToken)
                    if (saveTokenUrl.isNotEmpty()) {
                        val saveTaskInfo = RemoteJsonClient.TaskParams()
                        saveTaskInfo.context = context
                        saveTaskInfo.uri = saveTokenUrl
                        saveTaskInfo.jsonParam = saveTokenParams
                        saveTaskInfo.callback = this::executeAssetTask
                        saveTaskInfo.tag = action
                        val saveJsonTask = RemoteJsonClient.PostJsonTask()
                        saveJsonTask.execute(saveTaskInfo)
                    } else {
                        database?.deleteTask(action.id)
                    }
                }

                NotificationActions.Action.Subscribe -> FirebaseMessaging.getInstance().subscribeToTopic(
                    "all"
                ).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        database?.deleteTask(action.id)
                    }
                }

                NotificationActions.Action.ResetData -> database?.deleteTask(action.id)
                // Posts the registration payload to the task's own url; a task with an empty url
                // is dropped without a request.
                NotificationActions.Action.Revert -> {
                    val token = MyApplication.instance.preferences?.getString("notification_token", "")
                    val revertParams = NotificationHelper.buildRegistrationPayload(token!!)
                    val revertUrl = action.url
                    if (revertUrl.isNotEmpty()) {
                        val revertTaskInfo = RemoteJsonClient.TaskParams()
                        revertTaskInfo.context = context
                        revertTaskInfo.uri = revertUrl
                        revertTaskInfo.jsonParam = revertParams
                        revertTaskInfo.callback = this::executeAssetTask
                        revertTaskInfo.tag = action
                        val revertJsonTask = RemoteJsonClient.PostJsonTask()
                        revertJsonTask.execute(revertTaskInfo)
                    } else {
                        database?.deleteTask(action.id)
                    }
                }

                // A task is dropped when the stored fetch time is not older than the data version:
                // version 5 and fetched 5 deletes it, while fetched 4 starts the fetch.
                NotificationActions.Action.UpdateApps -> {
                    val appsVersion = AppSettings.dataVersion()
                    val fetchedAppsVersion = MyApplication.instance.preferences!!.getLong("apps_json_fetched_on", 0)
                    if (appsVersion <= fetchedAppsVersion) {
                        database?.deleteTask(action.id)
                        return
                    }
                    val appsTaskInfo = RemoteJsonClient.TaskParams()
                    appsTaskInfo.context = context
                    appsTaskInfo.uri = ""
                    appsTaskInfo.jsonParam = JSONObject()
                    appsTaskInfo.callback = this::executeAssetTask
                    appsTaskInfo.tag = action
                    val appsJsonTask = RemoteJsonClient.FetchAppsTask()
                    appsJsonTask.execute(appsTaskInfo)
                }

                NotificationActions.Action.UpdateAds -> {
                    val adsVersion = AppSettings.dataVersion()
                    val fetchedAdsVersion = MyApplication.instance.preferences!!.getLong("ad_ids_json_fetched_on", 0)
                    if (adsVersion <= fetchedAdsVersion) {
                        database?.deleteTask(action.id)
                        return
                    }
                    val adsTaskInfo = RemoteJsonClient.TaskParams()
                    adsTaskInfo.context = context
                    adsTaskInfo.uri = ""
                    adsTaskInfo.jsonParam = JSONObject()
                    adsTaskInfo.callback = this::executeAssetTask
                    adsTaskInfo.tag = action
                    val adsJsonTask = RemoteJsonClient.FetchAdIdsTask()
                    adsJsonTask.execute(adsTaskInfo)
                }

                else -> {}
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Sets the JVM default locale and updates the resources configuration. Both branches call
     * updateConfiguration; the newer one also calls createConfigurationContext.
     */
    private fun setLocale(language: String) {
        val res = resources
        val dm = res.displayMetrics
        val conf = Configuration(res.configuration)
        val locale = Locale(language)
        Locale.setDefault(locale)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            conf.locale = locale
        } else {
            conf.setLocale(locale)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            res.updateConfiguration(conf, dm)
        } else {
            res.updateConfiguration(conf, dm)
            createConfigurationContext(conf)
        }
    }

    /**
     * Any exception while starting the launch intent, including when there is no launch intent for
     * the package, falls back to openStoreOrUrl; the open event is logged only after a successful
     * start.
     */
    private fun launchPackage(appId: String, deepLink: String?) {
        try {
            val launch = packageManager.getLaunchIntentForPackage(appId)
            startActivity(launch)
            AppSettings.logEvent(
                analytics,
                "EVENT_APP_OPEN_MAIN",
                appId
            )
        } catch (ex: Exception) {
            openStoreOrUrl(appId, deepLink)
        }
    }

    /**
     * Runs on the background thread and only while online. It refreshes when forced by first-run
     * setup or when the stored fetch time is older than the data version, and clears adsPending so
     * it is forced only once.
     */
    private fun fetchAdIds(notify: Boolean) {
        if (MyApplication.instance.isOnline) {
            val adIdsFetched = AppSettings.getLong(
                prefs,
                "ad_ids_json_fetched_on", 0L)
            val adIdsUpdatedOn = AppSettings.dataVersion()
            if (notify || adIdsFetched < adIdsUpdatedOn) {
                adsPending = false
                RemoteJsonClient.refreshRemoteData(this,adIdsUpdatedOn)
            }
        }
    }

    /**
     * Callback for the RemoteJsonClient tasks: a successful request removes the queued task, while
     * a failed one is left for the next processNotifications.
     */
    private fun executeAssetTask(success: Boolean, tag: Any?) {
        if (success && tag is NotificationAction) {
            database?.deleteTask(tag.id)
        }
    }

    /**
     * Any package the package manager does not know counts as not installed.
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    private fun onItemClick(view: View, position: Int, content: ListItem) {
        if (content.type == AppSettings.AdType.content && content.content != null) {
             when (content.content) {
                is RingtoneItem ->  {
                    var actualIndex = position
                    // Ad rows before the clicked row are not part of the ringtone list.
                    if (adPositionsInList.size > 0) {
                        val adIndexes = adPositionsInList.filter { it < position }
                        actualIndex -= adIndexes.size
                    }
                    // Example: with interval 5, row 5 is an ad and row 6 shows ringtones[5]; a
                    // click on row 6 finds one ad position below it and opens index 5.
                    openPlayer(actualIndex)
                    return
                }
            }
        }
        // House-ad rows open the app when it is installed and otherwise its link or store page; ad
        // rows without house data do nothing here.
        if (content.type == AppSettings.AdType.ad && content.adData != null) {
            if (isPackageInstalled(
                    this,
                    content.adData?.packageName!!
                )
            ) {
                launchPackage(
                    content.adData?.packageName!!,
                    content.adData?.url
                )
            } else {
                openStoreOrUrl(content.adData?.packageName!!, content.adData?.url)
            }
        }
    }

    /**
     * Starts from new lists, so old slot specs are gone; rows that were reported loaded survive
     * only in adCandidates. An empty ringtones list shows the empty text and clears the adapter.
     */
    private fun reloadRingtones(canUseAds: Boolean) {
        listItems  = arrayListOf()
        adPositionsInList  = arrayListOf()
        val noOfRingtones = ringtones.size
        val adsLength = if (adData != null) adData!!.size else 0
        if (noOfRingtones <= 0) {
            refreshList()
            runOnUiThread{
                emptyView!!.visibility =  View.VISIBLE
            }
            return
        }
        runOnUiThread{
            emptyView!!.visibility = View.GONE
        }
        val loadCount = MixAdManager.loadCount()
        // When loadCount is 0 or below, the interval is the ringtone count, and no index from 1 up
        // to count minus 1 is a multiple of it, so no ad rows are added.
        val interval: Int = if (loadCount > 0) loadCount else noOfRingtones
        var adIndex = 0
        markAdAppsInstalled()
        // An ad row goes before ringtone i when i is a positive multiple of the interval and there
        // is either a list-item spec or house data. Example: 12 ringtones, interval 5 and 2 house
        // entries give ad rows at list positions 5 and 11, holding entries 0 and 1; a third ad
        // would wrap back to entry 0.
        for (i in 0 until noOfRingtones) {
            if (adsEnabled && canUseAds && i > 0 &&
                interval > 0 && i % interval == 0 &&
                (inlineAd != null || adsLength > 0)) {
                val adItem = ListItem()
                adItem.setType(AppSettings.AdType.ad)
                adItem.setContent(null)
                if (adsLength > 0) {
                    adItem.setAdData(adData!![adIndex])
                    adIndex++
                    if (adIndex >= adsLength) {
                        adIndex = 0
                    }
                }
                adPositionsInList.add(listItems.size)
                listItems.add(adItem)
            }
            val ringtoneItem = ListItem()
            ringtoneItem.setType(AppSettings.AdType.content)
            ringtoneItem.setContent(ringtones[i])
            listItems.add(ringtoneItem)
        }
        refreshList()
    }

    /**
     * A non-empty link that is not a store web page is opened as it is. Otherwise the market URI
     * is tried and, when no app handles it, the web store page; both paths log the install event.
     */
    private fun openStoreOrUrl(appId: String, deepLink: String?) {
        if (deepLink != null && deepLink.isNotEmpty() &&
            !deepLink.startsWith("https://play.google.com/store/apps/details?id=", true)) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(deepLink)
                )
            )
            return
        }
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appId")
                )
            )

            AppSettings.logEvent(
                analytics,
                "EVENT_APP_INSTALL_MAIN",
                appId
            )
        } catch (ex: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appId")
                )
            )

            AppSettings.logEvent(
                analytics,
                "EVENT_APP_INSTALL_MAIN",
                appId
            )
        }
    }

    /**
     * Creates the dialog on first use, keeps the old title when text is empty and shows it only if
     * hidden, so repeated calls reuse one dialog.
     */
    private fun showProgress(text: String) {
        runOnUiThread{
            if (progressDialog == null) {
                progressDialog = SpinnerDialog(this)
            }
            if (text.isNotEmpty()) {
                progressDialog?.setTitle(text)
            }
            if (!progressDialog?.isShowing!!) {
                progressDialog?.show()
            }
        }
    }

    private fun setBookmarkCount(count: Int) {
        bookmarksCountView?.text = if(count > 0)  count.toString() else ""
    }

    /**
     * Sends the whole filtered list and the ringtone index; the player's changes come back in the
     * requestPlay branch of onActivityResult.
     */
    private fun openPlayer(position: Int) {
        val intent = Intent(this, ActivityPlay::class.java)
        intent.putExtra("position", position)
        intent.putParcelableArrayListExtra("list", ringtones)
        intent.putParcelableArrayListExtra(
            "adsdata",
            nativeAds
        )
        startActivityForResult(intent, requestPlay)
    }

    /**
     * Records the row at index as a loaded ad for fillAdSlots; an index past the end of the
     * current list is ignored.
     */
    internal fun adLoadCallback(index: Int) {
        if (index < listItems.size) {
            adCandidates .add( listItems[index])
        }
    }
    /**
     * From API level N on, a newly available network reloads ads on the UI thread; losing a
     * network does nothing beyond the default.
     */
    init {
        networkCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    runOnUiThread{
                        loadAds()
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                }
            }
        } else {
            null
        }
    }
}
