/*
 * An Application subclass that sets up multidex, publishes itself as the static instance and holds
 * the default shared preferences. onCreate sets instance and preferences before clearCacheOnce
 * runs, so other code can read MyApplication.instance.preferences once the process has started.
 * isOnline checks the active network on each read. getAppHelper hands out one DatabaseHelper for
 * the whole process.
 */
package com.music.ringtones.items.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.database.DatabaseHelper

class MyApplication : MultiDexApplication() {

    var preferences: SharedPreferences? = null
        private set
    var isReady = false
        private set
    // Ads are shown; ad loaders retry a failed load
    var isAdsEnabled = true
    val adLoadMode = AdConstants.AdLoadMode.Reload
    private var packageName: String = ""

    /**
     * Computed on every read. It is false when there is no active network or when the network is
     * not connected.
     */
    val isOnline: Boolean
        get() {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val ni = cm.activeNetworkInfo
            return ni != null && ni.isConnected
        }

    // on a fresh install, wipe stale preferences once but keep the notification token
    @SuppressLint("ApplySharedPref")
    private fun clearCacheOnce() {
        if (preferences != null) {
            val cleared = preferences!!.getBoolean("cache_cleared", false)
            if (!cleared) {
                if (isFreshInstall) {
                    var token: String = ""
                    try {
                        token = preferences?.getString("notification_token", "")!!
                    } catch (e: Exception) {
                    }
                    preferences!!.edit()
                        .clear()
                        .putBoolean("cache_cleared", true)
                        .putString("notification_token", token)
                        .commit()
                }
            }
        }
    }

    /**
     * An install counts as fresh when its first install time equals its last update time, so it
     * has never been updated. A failed package lookup also counts as fresh. On an updated install
     * the wipe never happens, and "cache_cleared" is not set.
     */
    private val isFreshInstall: Boolean
        get() {
            var isFresh: Boolean
            try {
                isFresh = true
                val firstInstallTime = packageManager.getPackageInfo(getPackageName(), 0).firstInstallTime
                val lastUpdateTime = packageManager.getPackageInfo(getPackageName(), 0).lastUpdateTime
                isFresh = (firstInstallTime == lastUpdateTime)
            } catch (e: PackageManager.NameNotFoundException) {
                isFresh = true
            }
            return isFresh
        }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        packageName = applicationInfo.packageName
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        clearCacheOnce()
        isReady = false
    }

    /**
     * Synchronized so that concurrent callers create only one helper. The helper lives in the
     * companion object, so the Context of the first caller is the one it keeps.
     */
    @Synchronized
    fun getAppHelper(context: Context): DatabaseHelper {
        if (appHelper == null) {
            appHelper = DatabaseHelper(context)
        }
        return appHelper!!
    }

    companion object {

        /**
         * Reading instance, or calling requireInstance, before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication
            private set
        private var appHelper: DatabaseHelper? = null

        fun requireInstance(): MyApplication = instance
    }
}
