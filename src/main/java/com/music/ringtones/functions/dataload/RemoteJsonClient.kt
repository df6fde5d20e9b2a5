/*
 * Fetches two JSON files over HTTP, stores them into the database through DatabaseSeeder and
 * records in preferences when each was last fetched. fetchText and postJson make blocking GET and
 * POST calls and return the body with its lines joined. Either one returns an empty string on any
 * exception, and the AsyncTask classes run them off the main thread. refreshRemoteData starts
 * FetchAllTask only when ads are enabled and at least one stored timestamp is older than the given
 * interval. The tasks write those timestamps back after a non-empty response, and TaskParams
 * carries the callback, tag, context and request data into the single-file tasks.
 */
package com.music.ringtones.functions.dataload

import android.content.Context
import android.os.AsyncTask
import settings.AppSettings
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.items.helper.MyApplication
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object RemoteJsonClient {

    // The system property ringtones.server (e.g. http://127.0.0.1:8099) sends every request to that
    // server with the path of the address named here; unset, the addresses stand as written.
    private fun serverUrl(uri: String): URL {
        val server = System.getProperty("ringtones.server") ?: return URL(uri)
        return URL(server.trimEnd('/') + URL(uri).file)
    }

    fun fetchText(uri: String): String {
        return try {
            val url = serverUrl(uri)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            val inStream = BufferedInputStream(conn.inputStream)
            val reader = BufferedReader(InputStreamReader(inStream, "UTF-8"), 8)
            val sb = StringBuilder()
            // Lines are appended with no separator, so any line breaks in the body are dropped
            // from the result.
            var line: String? = reader.readLine()
            while (line != null) {
                sb.append(line)
                line = reader.readLine()
            }
            // An error status makes conn.inputStream throw, so an HTTP failure also ends in the
            // empty string from the catch.
            inStream.close()
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun postJson(uri: String, jsonParam: JSONObject): String {
        return try {
            val url = serverUrl(uri)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
            conn.setRequestProperty("Accept", "application/json")
            conn.doOutput = true
            conn.doInput = true
            val os = DataOutputStream(conn.outputStream)
            // The body is the JSONObject's text encoded in UTF-8, which matches the charset
            // declared in Content-Type.
            os.write(jsonParam.toString().toByteArray(Charsets.UTF_8))
            os.flush()
            os.close()
            val inStream = BufferedInputStream(conn.inputStream)
            val reader = BufferedReader(InputStreamReader(inStream, "UTF-8"), 8)
            val sb = StringBuilder()
            var line: String? = reader.readLine()
            while (line != null) {
                sb.append(line)
                line = reader.readLine()
            }
            inStream.close()
            val response = sb.toString()
            reader.close()
            conn.disconnect()
            response
        } catch (e: Exception) {
            ""
        }
    }

    fun refreshRemoteData(context: Context, minIntervalMillis: Long) {
        if (!MyApplication.instance.isAdsEnabled) return
        val prefs = MyApplication.instance.preferences
        val now = AppSettings.now()
        // A missing preferences store counts as a timestamp of 0, which makes the file due. For
        // example, with a one-hour interval, apps fetched 10 minutes ago and ad ids fetched 2
        // hours ago fail the second test, so the task runs.
        if (now - (prefs?.getLong("apps_json_fetched_on", 0) ?: 0) < minIntervalMillis &&
                now - (prefs?.getLong("ad_ids_json_fetched_on", 0) ?: 0) < minIntervalMillis) return
        // The task fetches both files even when only one of them is due.
        FetchAllTask().execute(context)
    }

    class TaskParams {
        var callback: ((Boolean, Any?) -> Unit)? = null
        var tag: Any? = null
        var context: Context? = null
        var uri: String = ""
        var jsonParam: JSONObject = JSONObject()
    }

    class PostJsonTask : AsyncTask<TaskParams, Void, Void>() {
        override fun doInBackground(vararg p: TaskParams): Void? {
            val response = postJson(p[0].uri, p[0].jsonParam)
            // Success here only means a non-empty body, and the callback runs on the background
            // thread rather than the main thread.
            p[0].callback?.invoke(response != "", p[0].tag)
            return null
        }
    }

    class FetchAdIdsTask : AsyncTask<TaskParams, Void, Void>() {
        override fun doInBackground(vararg p: TaskParams): Void? {
            val task = p[0]
            // When a callback is set, a missing context is reported as a failure before any
            // network call.
            if (task.context == null && task.callback != null) {
                task.callback?.invoke(false, task.tag)
                return null
            }
            // Dots are removed from the package name to form the file name, so "com.a.b" becomes
            // "comab".
            val packageName = MyApplication.instance.packageName.replace(".", "")
            val httpResponse = fetchText("https://unit-config.example/$packageName.json")
            if (httpResponse.isEmpty()) {
                task.callback?.invoke(false, task.tag)
                return null
            }
            val ctx = task.context!!
            val dbManager = DatabaseManager(ctx)
            DatabaseSeeder.INSTANCE.parseAdConfigs(httpResponse, dbManager)
            val now = AppSettings.now()
            // The timestamp is written only after a non-empty response has gone to the seeder, and
            // this is what lets refreshRemoteData skip the file until the interval passes.
            MyApplication.instance.preferences?.edit()?.putLong("ad_ids_json_fetched_on", now)?.apply()
            task.callback?.invoke(true, task.tag)
            return null
        }
    }

    class FetchAppsTask : AsyncTask<TaskParams, Void, Void>() {
        override fun doInBackground(vararg p: TaskParams): Void? {
            val task = p[0]
            if (task.context == null && task.callback != null) {
                task.callback?.invoke(false, task.tag)
                return null
            }
            val httpResponse = fetchText("https://catalog-store.example/apps.json")
            if (httpResponse.isEmpty()) {
                task.callback?.invoke(false, task.tag)
                return null
            }
            val ctx = task.context!!
            val dbManager = DatabaseManager(ctx)
            DatabaseSeeder.INSTANCE.parseMoreAppsJson(httpResponse, dbManager, false)
            val now = AppSettings.now()
            MyApplication.instance.preferences?.edit()?.putLong("apps_json_fetched_on", now)?.apply()
            task.callback?.invoke(true, task.tag)
            return null
        }
    }

    class FetchAllTask : AsyncTask<Context, Void, Void>() {
        override fun doInBackground(vararg p: Context): Void? {
            val dbManager = DatabaseManager(p[0])
            val packageName = MyApplication.instance.packageName.replace(".", "")
            val httpResponseApps = fetchText("https://catalog-store.example/apps.json")
            val httpResponseAds = fetchText("https://unit-config.example/$packageName.json")
            // Both responses, empty ones included, go to the seeder. Only the timestamps below
            // depend on whether a response arrived.
            DatabaseSeeder.INSTANCE.parseMoreAppsJson(httpResponseApps, dbManager, false)
            DatabaseSeeder.INSTANCE.parseAdConfigs(httpResponseAds, dbManager)
            val now = AppSettings.now()
            // A file that could not be fetched keeps its old time, so it is fetched again
            val editor = MyApplication.instance.preferences?.edit()
            if (httpResponseApps.isNotEmpty()) editor?.putLong("apps_json_fetched_on", now)
            if (httpResponseAds.isNotEmpty()) editor?.putLong("ad_ids_json_fetched_on", now)
            editor?.apply()
            return null
        }
    }
}
