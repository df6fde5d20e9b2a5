/*
 * Shows the app's UI languages as a selectable list and saves the user's choice to shared
 * preferences. onCreate first applies the stored theme and locale, then initViews builds the
 * toolbar and RecyclerView. refreshList then turns each UI language code into a PojoLanguages
 * object wrapped in a ListItem for AppAdapter. A click on any row goes to onLanguageClicked, which
 * switches the locale and stores the UI and content languages. The languages and items lists stay
 * index-aligned and share the same PojoLanguages objects, so updating one and calling setItems
 * refreshes the rows. Leaving the screen returns RESULT_OK with a flag only if the stored language
 * differs from the one read at construction.
 */
package com.music.ringtones.activities

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.english.ringtone.free.download.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.music.ringtones.adapter.AppAdapter
import com.music.ringtones.adapter.ItemAdapterHelper
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.items.helper.MyApplication
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.model.PojoLanguages
import io.fabric.sdk.android.Fabric
import settings.AppSettings

import java.util.Locale

class ActivityLanguage : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: AppAdapter? = null
    /**
     * Adapter rows, one per entry in languages and in the same order; onLanguageClicked indexes
     * languages by this list's size, so the two must stay aligned.
     */
    private var items: ArrayList<ListItem> = ArrayList()

    private var languages: ArrayList<PojoLanguages> = ArrayList()

    private var defaultText: TextView? = null
    private var titleView: TextView? = null

    private var nightMode = false
    private var languageChanged = false

    private var uiLanguage = ""
    private var contentLanguage = ""

    /**
     * Read during construction, so MyApplication must already hold its preferences before this
     * activity is created.
     */
    private val prefs: SharedPreferences = MyApplication.instance.preferences!!

    /**
     * Snapshot of the stored UI language taken at construction; onBackPressed compares against it
     * to decide the result.
     */
    private val initialLanguage: String = AppSettings.language(prefs)

    private lateinit var helper: DatabaseManager
    private val selectedIds = ArrayList<Int>()
    private var isReady = true
    private var analytics: FirebaseAnalytics? = null

    //region FUNCTIONS

    private val listener = object : ItemAdapterHelper.RecyclerViewClickListener {
        // Both a plain click and an item action on a row select that row's language.
        override fun onItemClick(view: View, position: Int, item: ListItem) {
            onLanguageClicked(view, position, item)
        }

        override fun onItemAction(view: View, position: Int, item: ListItem) {
            onLanguageClicked(view, position, item)
        }

    }

    private fun createLanguageItem(code: String, uiCode: String): PojoLanguages {

        val item = PojoLanguages()
        // Marks the row that matches the current UI language, ignoring case, so "EN" and "en"
        // match.
        item.selected = code.equals(uiCode, ignoreCase = true)
        item.code = code
        // The native name comes from a string resource named na_<code> and the display name from
        // one named <code>; a missing resource gives an empty string.
        item.nativeName = getStringByName("na_" + code, "")
        item.name = getStringByName(code, "")

        return item
    }

    private fun onLanguageClicked(view: View, position: Int, item: ListItem) {

        val data = item.content

        if (data is PojoLanguages) {

            val previous = AppSettings.language(prefs)
            val code = data.code ?: ""

            // Clicking the language already stored does nothing, not even a list refresh.
            if (!previous.equals(code, ignoreCase = true)) {

                AppSettings.logEvent(analytics, "SETTINGS_LANGUAGE", code)
                languageChanged = true

                //SET APP UI LANGUAGE
                if (AppSettings.uiLanguages().contains(code)) {

                    // The uiLanguages check above is case-sensitive, unlike the comparisons around
                    // it; the locale switch comes first so the string lookups below resolve in the
                    // new language.
                    applyLocale(code)
                    // Set again so the title is read under the new locale.
                    titleView?.setText(R.string.language)

                    //UPDATE LANGUAGE TRANSLATIONS
                    val size = items.size
                    // Mutates the shared PojoLanguages objects, so the ListItems already in items
                    // see the new selection and names; only the display name is reloaded, and the
                    // native name stays as built.
                    for (i in 0 until size) {
                        languages[i].selected = languages[i].code.equals(code, ignoreCase = true)
                        languages[i].name = getStringByName(languages[i].code ?: "", "")
                    }

                    MyApplication.instance.preferences!!.edit()?.putString("language_ui", code)?.apply()
                }

                //SET APP CONTENT LANGUAGE
                val contentLanguages: List<String>? = AppSettings.contentLanguages()
                if (contentLanguages != null) {

                    // Uses the clicked code if it is a content language and otherwise falls back
                    // to the first entry; e.g. with [en, es], "es" stores es and "fr" stores en,
                    // while an empty list stores nothing.
                    var index = 0

                    if (contentLanguages.contains(code)) {
                        index = contentLanguages.indexOf(code)
                    } else if (contentLanguages.isEmpty()) {
                        index = -1
                    }

                    if (index > -1) {
                        val languageCode = contentLanguages[index]
                        MyApplication.instance.preferences!!.edit()?.putString("language_content", languageCode)?.apply()
                    }
                }

                // Refreshes the adapter whether or not any preference was written above.
                adapter?.setItems(items)
            }
        }
    }

    private fun loadLanguages(uiLanguage: String) {

        languages = ArrayList()

        for (language in AppSettings.uiLanguages()) {
            languages.add(createLanguageItem(language, uiLanguage))
        }
    }

    private fun getStringByName(name: String, defaultTranslation: String): String {

        var translation = ""

        if (name.isNotEmpty()) {

            // getIdentifier returns 0 when no string resource of that name exists in this package,
            // which leaves the default in place.
            val resourceId = resources.getIdentifier(name, "string", packageName)

            if (resourceId > 0) {
                translation = getString(resourceId)
            }
        }

        return if (translation.isEmpty()) {
            defaultTranslation
        } else {
            translation
        }
    }

    private fun applyLocale(language: String) {

        val dm = resources.displayMetrics

        val config = Configuration(resources.configuration)

        val locale = Locale(language)

        // Also changes the process-wide default locale, not only this activity's resources.
        Locale.setDefault(locale)

        // Before Android N the locale field is set directly; from N on, setLocale is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            config.locale = locale
        } else {
            config.setLocale(locale)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(config, dm)
        } else {
            resources.updateConfiguration(config, dm)
            createConfigurationContext(config)
        }
    }

    private fun initViews() {

        analytics = FirebaseAnalytics.getInstance(this)
        helper = DatabaseManager(this)

        recyclerView = findViewById(R.id.list_view)
        defaultText = findViewById(R.id.default_text)

        // SETUP TOOLBAR
        val actionBar = supportActionBar
        actionBar?.let { bar ->

            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            bar.setCustomView(R.layout.titlebar_custom_title)
            bar.setDisplayHomeAsUpEnabled(true)

            // The custom title view exists only after setCustomView inflates it, so it is looked
            // up after that call.
            titleView = bar.customView.findViewById(R.id.title)
            titleView?.setText(R.string.language)
        }
        //END TOOLBAR

        adapter = AppAdapter(this, items, listener)

        val layoutManager = LinearLayoutManager(applicationContext)

        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setDrawingCacheEnabled(false)
        recyclerView?.setAdapter(adapter)

        // The adapter must exist before this call, because refreshList hands it the rebuilt items
        // through a safe call that would otherwise be skipped.
        trackScreenView()
    }

    private fun trackScreenView() {
        AppSettings.logEvent(analytics, "ACTIVITY", "LANGUAGE")
        refreshList()
    }

    private fun refreshList() {

        languages = ArrayList()

        loadLanguages(AppSettings.language(prefs))
        rebuildItems()

        // The empty-state text shows only when there are no UI languages.
        defaultText?.visibility = if (languages.size > 0) View.GONE else View.VISIBLE
    }

    private fun rebuildItems() {

        items = ArrayList()

        for (i in languages.indices) {

            val content = ListItem()
            content.type = AppSettings.AdType.content

            content.content = languages[i]
            items.add(content)
        }

        adapter?.setItems(items)
    }

    private fun initSettings() {

        nightMode = AppSettings.isNightMode(prefs)
        applyTheme()

        uiLanguage = AppSettings.language(prefs)
        contentLanguage = AppSettings.contentLanguage(prefs)

        applyLocale(uiLanguage)
    }

    private fun applyTheme() {
        setTheme(if (nightMode) R.style.DarkNight else R.style.ClearDay)
    }

    //endregion

    override fun onBackPressed() {

        val intent = Intent()
        var result = Activity.RESULT_CANCELED

        val pref = AppSettings.language(prefs)
        // Recomputed from the stored value, so switching to another language and back gives
        // RESULT_CANCELED with no extra.
        languageChanged = !pref.equals(initialLanguage, ignoreCase = true)
        if (languageChanged) {
            intent.putExtra("languageChanged", languageChanged)
            result = Activity.RESULT_OK
        }

        setResult(result, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Theme and locale are applied before super.onCreate and setContentView so the inflated
        // views use them.
        initSettings()

        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_generic)

        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow returns the same result as the back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
