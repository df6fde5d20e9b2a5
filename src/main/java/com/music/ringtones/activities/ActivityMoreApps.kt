/*
 * Shows a searchable list of other apps read from the local database, leaving out the running
 * app's own package, and lets the user share, launch or install each one. onCreate applies theme
 * and locale before the base call, then inflates the layout, and initViews builds the list and
 * starts loadApps. allApps holds the full query result and filteredApps holds the subset picked by
 * filterApps from the search text. populateList turns filteredApps into ListItem rows for the
 * adapter. Taps go through itemListener to shareItem, and the row action goes to openOrInstall.
 */
package com.music.ringtones.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import settings.AppSettings
import com.english.ringtone.free.download.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.music.ringtones.adapter.AppAdapter
import com.music.ringtones.adapter.ItemAdapterHelper
import com.music.ringtones.functions.dataload.SpinnerDialog
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.functions.database.ListItemTable
import com.music.ringtones.items.model.AdData
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.helper.MyApplication
import java.util.Locale

class ActivityMoreApps : AppCompatActivity() {

    /**
     * Read when the activity object is constructed; the !! throws if the application singleton has
     * no preferences yet.
     */
    private val preferences: SharedPreferences = MyApplication.instance.preferences!!
    private var analytics: FirebaseAnalytics? = null

    /* Settings */
    private var darkTheme = false
    private var language = ""
    private var country = ""

    /* Data */
    private var allApps: ArrayList<AdData> = ArrayList()
    /**
     * Holds the same list object as allApps whenever the query is empty, not a copy.
     */
    private var filteredApps: ArrayList<AdData> = ArrayList()
    private var items: ArrayList<ListItem> = ArrayList()
    private var ids: ArrayList<Int> = ArrayList()

    private var searchQuery = ""
    /**
     * Once a search has run, clearing the text still refilters so the full list comes back; before
     * that, empty change events are ignored.
     */
    private var searchSubmitted = false
    private var enabled = true

    private var database: DatabaseManager? = null
    private var listView: RecyclerView? = null
    private var adapter: AppAdapter? = null
    private var emptyText: TextView? = null
    private var titleView: TextView? = null

    /**
     * Both callbacks return false, which lets the SearchView carry out its own default handling as
     * well.
     */
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            searchQuery = query.trim()
            AppSettings.logEvent(analytics, "MORE_APP_SEARCH", searchQuery)
            searchSubmitted = true
            filterApps()
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            searchQuery = newText.trim()
            // Example: typing "ab" sets searchSubmitted, and clearing the box to "" then still
            // runs filterApps with an empty query, which restores every app.
            if (searchQuery.isNotEmpty() || searchSubmitted) {
                searchSubmitted = true
                filterApps()
            }
            return false
        }
    }

    /**
     * A plain tap shares the app, and the row's action control opens or installs it.
     */
    private val itemListener = object : ItemAdapterHelper.RecyclerViewClickListener {
        override fun onItemClick(view: View, position: Int, content: ListItem) {
            shareItem(view, position, content)
        }

        override fun onItemAction(view: View, position: Int, content: ListItem) {
            openOrInstall(view, position, content)
        }
    }

    private fun shareItem(view: View, position: Int, content: ListItem) {
        val app = content.content as AdData
        val packageId = app.packageName
        // The store address is a fallback only, used when the app record has no url of its own.
        val storeUrl = if (packageId != null && packageId.isNotEmpty()) "https://play.google.com/store/apps/details?id=$packageId" else ""
        val link = app.url ?: ""

        if (link.isNotEmpty() || storeUrl.isNotEmpty()) {
            val spinnerDialog = SpinnerDialog(this)
            val title = resources.getString(R.string.share_app)
            spinnerDialog.setTitle(title)
            spinnerDialog.show()

            // The spinner is hidden after 1500 ms whether or not the chooser has appeared.
            Handler().postDelayed(DialogDismisser(spinnerDialog), 1500)

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            // The app's own link wins over the store address when both exist.
            sendIntent.putExtra(Intent.EXTRA_TEXT, if (link.isNotEmpty()) link else storeUrl)
            sendIntent.type = "text/plain"

            startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_app)))
        }
    }

    /**
     * Sets the process default locale and rewrites this activity's resource configuration, so text
     * loaded after onCreate uses the saved language.
     */
    private fun applyLocale(language: String) {
        val res: Resources = resources
        val displayMetrics: DisplayMetrics = res.displayMetrics
        val configuration = Configuration(res.configuration)
        val defaultLocale = Locale(language)

        Locale.setDefault(defaultLocale)

        // Before Android N the locale field is set directly; from N on, setLocale is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = defaultLocale
        } else {
            configuration.setLocale(defaultLocale)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            res.updateConfiguration(configuration, displayMetrics)
        } else {
            res.updateConfiguration(configuration, displayMetrics)
            createConfigurationContext(configuration)
        }
    }

    /**
     * Any exception while starting the app's launch intent sends the user to the store page for
     * the same package instead.
     */
    private fun launchApp(packageId: String, link: String) {
        try {
            startActivity(packageManager.getLaunchIntentForPackage(packageId))
            AppSettings.logEvent(analytics, "EVENT_APP_OPEN", packageId)
        } catch (ignore: Exception) {
            openStore(packageId, link)
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, which becomes
     * false here.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * isInstalled comes from the last populateList run, so it reflects install state at that
     * rebuild, not at the moment of the tap.
     */
    private fun openOrInstall(view: View, position: Int, content: ListItem) {
        val app = content.content as AdData
        val packageId = app.packageName ?: ""
        val link = app.url ?: ""

        if (app.isInstalled) { launchApp(packageId, link) }
        else { openStore(packageId, link) }
    }

    private fun openStore(packageId: String, link: String) {
        val validLink = (link.isNotEmpty() && !link.startsWith("https://play.google.com/store/apps/details?id=", ignoreCase = true))
        if (validLink) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } else {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageId")))
                AppSettings.logEvent(analytics, "EVENT_APP_INSTALL", packageId)
            } catch (anf: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageId")))
                AppSettings.logEvent(analytics, "EVENT_APP_INSTALL", packageId)
            }
        }
    }

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     */
    private fun initViews() {
        analytics = FirebaseAnalytics.getInstance(this)
        database = DatabaseManager(this)
        listView = findViewById(R.id.list_view)
        emptyText = findViewById(R.id.default_text)

        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            actionBar.setCustomView(R.layout.titlebar_custom_title)
            actionBar.setDisplayHomeAsUpEnabled(true)
            titleView = actionBar.customView.findViewById(R.id.title)
            titleView?.setText(R.string.more_apps)
        }

        // The adapter starts with the empty items list; populateList later hands it fresh lists
        // through setItems.
        adapter = AppAdapter(this, items, itemListener)
        val layoutManager = LinearLayoutManager(applicationContext)
        listView?.isNestedScrollingEnabled = false
        listView?.layoutManager = layoutManager
        listView?.itemAnimator = DefaultItemAnimator()
        listView?.setHasFixedSize(true)
        listView?.isDrawingCacheEnabled = false
        listView?.adapter = adapter

        trackAndLoad()
    }

    private fun trackAndLoad() {
        AppSettings.logEvent(analytics, "ACTIVITY", "MORE_APPS")
        loadApps()
    }

    /**
     * Matches case-insensitively on title, contains and category as substrings. A query of "music"
     * keeps an app whose category is "Music". Each of those fields is force-unwrapped, so a null
     * one throws. It always ends by rebuilding the list.
     */
    private fun filterApps() {
        if (allApps.size <= 0) {
            filteredApps = ArrayList()
        } else {
            if (searchQuery == "") { filteredApps = allApps }
            else {
                filteredApps = allApps.filterTo(ArrayList()) {
                    it.title!!.contains(searchQuery, ignoreCase = true) ||
                            it.contains!!.contains(searchQuery, ignoreCase = true) ||
                            it.category!!.contains(searchQuery, ignoreCase = true)
                }
            }
        }
        populateList()
    }

    private fun loadApps() {
        val excludeApp = MyApplication.instance.packageName
        val dbManager: DatabaseManager? = database
        var data: ArrayList<AdData>? = null
        if (dbManager != null) {
            // Produces a clause like " ORDER BY table.column", sorting the rows by the title
            // column of the list item table.
            val sort = " ORDER BY " + ListItemTable.INSTANCE.tableName + "." + ListItemTable.INSTANCE.titleColumn
            data = dbManager.queryListItems(excludeApp, "", sort)
        }

        // With no database manager or a null result, the list is emptied, and populateList then
        // shows the empty text.
        if (data != null) {
            allApps = data
            filteredApps = allApps
            populateList()
        } else {
            allApps = ArrayList()
            filteredApps = allApps
            populateList()
        }
    }

    /**
     * Builds a new items list on every call and checks install state for each app, so this work
     * repeats on every search change.
     */
    private fun populateList() {
        items = ArrayList<ListItem>()
        for (index in filteredApps.indices) {
            val item = ListItem()
            item.type = AppSettings.AdType.content
            val app = filteredApps[index]
            val packageId = filteredApps[index].packageName ?: ""
            app.isInstalled = isAppInstalled(this, packageId)
            item.content = filteredApps[index]
            items.add(item)
        }
        adapter?.setItems(items)
        // The empty message is shown only when no app passes the filter.
        emptyText?.visibility = if (filteredApps.size > 0) View.GONE else View.VISIBLE
    }

    /**
     * Theme and locale are applied here because onCreate calls this before super.onCreate and
     * before any view is inflated.
     */
    private fun loadSettings() {
        darkTheme = AppSettings.isNightMode(preferences)
        applyTheme()
        language = AppSettings.language(preferences)
        country = AppSettings.getCountry(preferences)
        applyLocale(language)
    }

    private fun applyTheme() {
        setTheme(if (darkTheme) R.style.DarkNight else R.style.ClearDay)
    }

    /**
     * Back simply closes this screen.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The order matters: settings come first, then the base call, crash reporting, the layout and
     * finally the views that depend on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        loadSettings()
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_generic)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_search, menu)
        val menuItem = menu.findItem(R.id.action_search)
        // The cast expects the search menu item to carry a support SearchView; any other action
        // view throws ClassCastException.
        val searchView = menuItem.actionView as SearchView
        searchView.setIconifiedByDefault(true)
        searchView.setOnQueryTextListener(queryListener)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action bar's up arrow behaves like back and closes the activity.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_search)
        return true
    }

    /**
     * A Kotlin nested class without inner, so it keeps a reference only to the dialog and not to
     * the activity while the delayed post is pending.
     */
    private class DialogDismisser(private val dialog: SpinnerDialog) : Runnable {
        override fun run() {
            dialog.hide()
        }
    }

}
