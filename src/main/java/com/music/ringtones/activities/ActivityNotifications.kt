/*
 * Lists the stored notifications, lets the user open a row's link or delete the row, and switches
 * notifications on or off. onCreate applies the theme and locale from preferences before
 * super.onCreate, then initViews sets up the adapter and loads rows from DatabaseManager.
 * loadNotifications reads every stored notification and rebuildItems wraps each one in a ListItem
 * for the adapter. While the screen is resumed, a receiver for "new_notification_message_received"
 * clears the badge and reloads the list. The "notification_status" preference is shared by the
 * menu switch, its confirmation dialog and setNotificationStatus.
 */
package com.music.ringtones.activities

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.english.ringtone.free.download.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.music.ringtones.adapter.AppAdapter
import com.music.ringtones.adapter.ItemAdapterHelper
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.functions.notifications.NotificationHelper
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.model.NotificationItem
import com.music.ringtones.items.helper.MyApplication

import settings.AppSettings

import io.fabric.sdk.android.Fabric

import java.util.Locale

class ActivityNotifications : AppCompatActivity() {

    /**
     * Read when the activity object is constructed, so MyApplication.instance.preferences must
     * already be set, or the !! throws.
     */
    private var preferences: SharedPreferences =
            MyApplication.instance.preferences!!
    private var analytics: FirebaseAnalytics? = null
    private var notificationStore: DatabaseManager? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AppAdapter? = null
    private var defaultText: TextView? = null
    private var titleView: TextView? = null
    private var receiver: BroadcastReceiver? = null

    private var selectedLanguage = ""
    private var selectedLanguageTag = ""
    private var isDarkTheme = false

    /**
     * Raw rows from the store, replaced on every load; notificationItems holds the same rows
     * wrapped for the adapter.
     */
    private var notifications: ArrayList<NotificationItem>? = ArrayList()
    private var notificationItems: ArrayList<ListItem>? = ArrayList()
    private val selectedIds = ArrayList<Int>()
    /**
     * Stays App unless the launching intent carries a "source" extra; onBackPressed checks it.
     */
    private var notificationSource = AppSettings.LogEvent.App
    private var active = true

    /**
     * A tap on a row asks to delete it, and the row's action opens its link.
     */
    private val itemListener = object : ItemAdapterHelper.RecyclerViewClickListener {

        override fun onItemClick(view: View, position: Int, rowItem: ListItem) {
            confirmDelete(view, position, rowItem)
        }

        override fun onItemAction(view: View, position: Int, rowItem: ListItem) {
            openNotificationLink(view, position, rowItem)
        }
    }

    /**
     * Rows that do not hold a NotificationItem, or whose id is zero or negative, get no dialog.
     * Yes deletes by id and reloads the whole list, while cancel leaves everything unchanged.
     */
    private fun confirmDelete(view: View, position: Int, rowItem: ListItem) {

        if (rowItem.content !is NotificationItem)
            return

        val id = (rowItem.content as NotificationItem).id

        if (id <= 0) {
            return
        }

        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    notificationStore?.deleteNotification(id)
                    loadNotifications()
                }
                DialogInterface.BUTTON_NEUTRAL -> {
                }
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.delete_notification)
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNeutralButton(R.string.cancel, dialogClickListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Runs when the switch is turned off. Yes stores the off status. Cancel, or dismissing the
     * dialog, checks the switch again, so the switch matches the stored status, which is still on.
     */
    private fun confirmNotificationsOff(buttonView: CompoundButton, isChecked: Boolean) {
        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> setNotificationStatus(isChecked)
                DialogInterface.BUTTON_NEUTRAL -> buttonView.isChecked = true
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.do_not_show_notifications)
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNeutralButton(R.string.cancel, dialogClickListener)
                .setOnCancelListener(CheckedOnCancelListener(buttonView))
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Copies the current configuration, sets the language's locale on it and on the JVM default,
     * and writes it back into this activity's resources. Before API N the deprecated locale field
     * is used instead of setLocale.
     */
    @Suppress("DEPRECATION")
    private fun setLocale(lang: String) {

        val currentDisplayMetrics = resources.displayMetrics
        val currentConfiguration = Configuration(resources.configuration)
        val locale = Locale(lang)
        Locale.setDefault(locale)

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            currentConfiguration.locale = locale
        } else {
            currentConfiguration.setLocale(locale)
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(currentConfiguration, currentDisplayMetrics)
        } else {
            resources.updateConfiguration(currentConfiguration, currentDisplayMetrics)
            createConfigurationContext(currentConfiguration)
        }
    }

    /**
     * Logs the change, shows a toast and saves "notification_status"; apply writes the preference
     * asynchronously.
     */
    private fun setNotificationStatus(notificationStatus: Boolean) {
        AppSettings.logEvent(
                analytics,
                "SETTINGS_NOTIFICATION",
                if (notificationStatus)
                    "ON"
                else
                    "OFF"
        )
        val msg = resources.getString(
                if (notificationStatus)
                    R.string.notifications_turned_on
                else
                    R.string.notifications_turned_off
        )
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

        MyApplication.instance.preferences!!.edit()
                .putBoolean("notification_status", notificationStatus)?.apply()
    }

    /**
     * Must run after setContentView, because the list and default-text views are looked up here.
     */
    private fun initViews() {

        analytics = FirebaseAnalytics.getInstance(this)
        notificationStore = DatabaseManager(this)
        recyclerView = findViewById(R.id.list_view)
        defaultText = findViewById(R.id.default_text)
        val actionBar = supportActionBar

        actionBar?.run {
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setCustomView(R.layout.titlebar_custom_title)
            setDisplayHomeAsUpEnabled(true)
            titleView = customView.findViewById<TextView>(R.id.title)
            titleView?.setText(R.string.notifications)
        }

        // The adapter starts with the empty list, and rebuildItems later passes it each new list
        // through setItems.
        adapter = AppAdapter(this, notificationItems ?: ArrayList(), itemListener)
        val listLayoutManager = LinearLayoutManager(applicationContext)

        recyclerView?.apply {
            isNestedScrollingEnabled = false
            layoutManager = listLayoutManager
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            isDrawingCacheEnabled = false
            adapter = this@ActivityNotifications.adapter
        }

        // Expects the launching intent to carry a non-null "source" extra of type
        // AppSettings.LogEvent.
        if (intent != null) {
            notificationSource = intent.getSerializableExtra("source") as AppSettings.LogEvent
        }

        logScreenView()
    }

    /**
     * Logs the screen view and also performs the first load; onResume loads again later.
     */
    private fun logScreenView() {
        AppSettings.logEvent(analytics, "ACTIVITY", "NOTIFICATIONS")
        loadNotifications()
    }

    /**
     * Resets the launcher badge and the stored "new_notifications" counter to 0, and removes all
     * notifications this app has posted.
     */
    private fun clearNotificationBadge() {
        NotificationHelper.updateBadgeCount(this, 0)
        MyApplication.instance.preferences?.edit()?.putInt("new_notifications", 0)?.apply()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    /**
     * A missing store or a null result both give an empty list, so rebuildItems can use !! safely.
     */
    private fun loadNotifications() {
        notifications = notificationStore?.getAllNotifications() ?: ArrayList()
        rebuildItems()
    }

    /**
     * For example, 3 stored notifications become 3 content-type ListItems and the default text is
     * hidden; with 0 stored notifications the adapter gets an empty list and the default text is
     * shown.
     */
    private fun rebuildItems() {
        notificationItems = ArrayList()

        for (i in 0 until notifications!!.size) {
            val listItem = ListItem()
            listItem.type = AppSettings.AdType.content
            listItem.content = notifications!![i]
            notificationItems?.add(listItem)
        }

        adapter?.setItems(notificationItems!!)

        if (notifications!!.size > 0) {
            defaultText?.visibility = View.GONE
        } else {
            defaultText?.visibility = View.VISIBLE
        }
    }

    /**
     * Called before super.onCreate so setTheme takes effect before any view is inflated.
     */
    private fun initSettings() {

        isDarkTheme = AppSettings.isNightMode(preferences)
        applyTheme()
        selectedLanguage = AppSettings.language(preferences)
        selectedLanguageTag = AppSettings.contentLanguage(preferences)
        setLocale(selectedLanguage)
    }

    private fun applyTheme() {
        setTheme(
                if (isDarkTheme)
                    R.style.DarkNight
                else
                    R.style.ClearDay
        )
    }

    /**
     * Sends an ACTION_VIEW intent for the URL. If no app can handle it, a toast is shown instead
     * of the exception propagating.
     */
    fun openUrl(title: String, url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, resources.getString(R.string.no_app_error), Toast.LENGTH_LONG).show()
            ex.printStackTrace()
        }
    }

    /**
     * Rows without a NotificationItem, or with a null or blank URL, are ignored.
     */
    private fun openNotificationLink(view: View, position: Int, rowItem: ListItem) {

        if (rowItem.content !is NotificationItem)
            return

        val url = (rowItem.content as NotificationItem).url

        if (url == null || url.isNullOrBlank()) {
            return
        }

        openUrl((rowItem.content as NotificationItem).title, url)
    }

    /**
     * When the screen was opened from a notification click, ActivityMain is started before this
     * activity finishes.
     */
    override fun onBackPressed() {

        if (notificationSource == AppSettings.LogEvent.notificationClick) {
            startActivity(Intent(this@ActivityNotifications, ActivityMain::class.java))
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initSettings()
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_generic)
        initViews()
    }

    /**
     * The switch starts from "notification_status", which is taken as on when the value is
     * missing.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_notifications, menu)
        val menuItem = menu.findItem(R.id.action_switch)
        val switchLayout = menuItem.actionView
        val notificationSwitch = switchLayout.findViewById<Switch>(R.id.switch_for_menu)

        notificationSwitch.isChecked = MyApplication.instance.preferences?.getBoolean(
                "notification_status",
                true
        ) ?: true

        notificationSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                // a cancelled switch-off checks the switch again while the status is still on
                if (MyApplication.instance.preferences?.getBoolean("notification_status", true) == false)
                    setNotificationStatus(isChecked)
            } else {
                confirmNotificationsOff(compoundButton, isChecked)
            }
        }

        return true
    }

    /**
     * The up arrow behaves exactly like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Unregisters the receiver registered in onResume, so broadcasts are handled only while the
     * screen is resumed.
     */
    override fun onPause() {
        receiver?.let { unregisterReceiver(it) }
        super.onPause()
    }

    /**
     * A new receiver is created on each resume. Both resuming and each broadcast clear the badge
     * and reload the list.
     */
    override fun onResume() {
        super.onResume()
        clearNotificationBadge()
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                clearNotificationBadge()
                loadNotifications()
            }
        }
        loadNotifications()
        val filter = IntentFilter("new_notification_message_received")
        registerReceiver(receiver, filter)
    }
}
