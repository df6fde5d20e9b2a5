package settings

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * App-wide settings: the preference keys the screens read, the languages the app ships, the data
 * versions and the analytics and log helpers.
 */
object AppSettings {

    enum class ContentSource { content, bookmarks, search }

    // A list row's kind: a content row or an ad row
    enum class AdType { content, ad }

    enum class MenuAction { Share, RateComment }

    // Where a screen was opened from; travels as the Serializable extra "source"
    enum class LogEvent { App, notificationClick }

    enum class LogLevel(val priority: Int) {
        Verbose(Log.VERBOSE),
        Error(Log.ERROR)
    }

    // Fetched data older than this time (ms) is fetched again
    private const val DATA_VERSION = 1546300800000L
    private const val JSON_FILE_VERSION = 1

    private val UI_LANGUAGES = arrayListOf("en", "es")
    private val CONTENT_LANGUAGES = arrayListOf("en", "es")

    private const val DISCLAIMER_HTML = "<html><body><h3>Disclaimer</h3>" +
            "<p>The ringtones in this app are short tones made for it and ship with it. " +
            "They are free for personal use as ringtones, notification and alarm sounds.</p>" +
            "<p>The app is provided as is, without warranty of any kind. " +
            "Names of other apps shown under More apps belong to their owners.</p></body></html>"

    fun uiLanguages(): ArrayList<String> = UI_LANGUAGES

    fun contentLanguages(): ArrayList<String> = CONTENT_LANGUAGES

    fun dataVersion(): Long = DATA_VERSION

    fun getJsonFileVersion(): Int = JSON_FILE_VERSION

    fun getDisclaimerHtml(): String = DISCLAIMER_HTML

    fun now(): Long = System.currentTimeMillis()

    fun isNightMode(prefs: SharedPreferences): Boolean = prefs.getBoolean("night_mode", false)

    fun language(prefs: SharedPreferences, default: String = ""): String =
        prefs.getString("language_ui", default) ?: default

    fun contentLanguage(prefs: SharedPreferences, default: String = ""): String =
        prefs.getString("language_content", default) ?: default

    fun getCountry(prefs: SharedPreferences, default: String = ""): String =
        prefs.getString("country", default) ?: default

    fun getInt(prefs: SharedPreferences, key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(prefs: SharedPreferences, key: String, default: Long): Long = prefs.getLong(key, default)

    fun getBoolean(prefs: SharedPreferences, key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun logEvent(analytics: FirebaseAnalytics?, event: String, value: String?) {
        val params = Bundle()
        params.putString("value", value ?: "")
        analytics?.logEvent(event, params)
    }

    fun log(level: LogLevel, message: String, tag: String) {
        Log.println(level.priority, tag, message)
    }
}
