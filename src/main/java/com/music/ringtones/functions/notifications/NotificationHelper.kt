/*
 * Turns push-message data into stored notifications, device-targeting checks and tasks, and shows
 * stored notifications as one group. handleRemoteMessage parses the "target", "notification" and
 * "action" JSON arrays. It drops the message when no target rule fits the device. Otherwise it
 * writes the notifications to the database, raises the "new_notifications" counter and the
 * launcher badge, and then runs the actions or defers them. Work that needs the network while
 * offline, or whose request fails, becomes a pending-task row holding an Action code and a url.
 * The preference keys "notification_token", "notification_status" and "new_notifications" are
 * state shared by registerToken, resetData and the display methods.
 */
package com.music.ringtones.functions.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.webkit.URLUtil

import com.english.ringtone.free.download.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import settings.AppSettings
import com.music.ringtones.activities.ActivityNotifications
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.functions.database.NotificationItemColumns
import com.music.ringtones.functions.database.PendingTaskColumns
import com.music.ringtones.functions.dataload.RemoteJsonClient
import com.music.ringtones.items.model.NotificationItem
import com.music.ringtones.items.helper.MyApplication

import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state of its own. Most methods read MyApplication.instance, which is lateinit, so
 * MyApplication.onCreate must have run before they are called.
 */
object NotificationHelper {

    /**
     * Keeps the Context only so that it can pass it to queueTokenAndSubscription when the task
     * fails.
     */
    class SubscriptionCallback(private val context: Context) : OnCompleteListener<Void?> {
        override fun onComplete(task: Task<Void?>) {
            val msg = "Subscription Status ${task.isSuccessful}"
            AppSettings.log(AppSettings.LogLevel.Verbose, msg, "KEY_TAG")
            // Only a false task.isSuccessful queues the token and subscription again; a true result is only
            // logged.
            if (!task.isSuccessful) {
                // saveToken is false and subscribe is true, so only a Subscribe row is written.
                queueTokenAndSubscription(context, false, true)
            }
        }
    }

    /**
     * Targeting is checked before anything is stored, so a message that fits no rule leaves the
     * database, the badge and the counter untouched. A field that fails to parse becomes an empty
     * list, so it is ignored rather than thrown.
     */
    fun handleRemoteMessage(context: Context,remoteMessage: RemoteMessage) {


        // With no data map there is nothing to parse, so the method stops before reading any key.
        if(remoteMessage.data == null){
            return
        }

        val hasTarget = remoteMessage.data.containsKey("target")
        val hasNotification = remoteMessage.data.containsKey("notification")
        val hasAction = remoteMessage.data.containsKey("action")


        var targets : ArrayList<TargetRule> = ArrayList<TargetRule>()
        var notifications : ArrayList<NotificationItem> = ArrayList<NotificationItem>()
        var actions : ArrayList<NotificationAction> = ArrayList<NotificationAction>()


        if ( hasTarget ){
            val dataType = remoteMessage.data.get("target")!!
            targets = parseTargets(dataType)
        }


        if(hasNotification){
            val dataType = remoteMessage.data.get("notification")!!
            notifications = parseNotifications(dataType)
        }

        if(hasAction){
            val dataType = remoteMessage.data.get("action")!!
            actions = parseActions(dataType)
        }

        // An empty rule list means the message applies to every device. With rules, one matching
        // rule is enough. Example: with rules [{min_api:30},{device_brand:"b"}] on an API 28
        // device of brand b, the first rule fails, the second matches and the loop breaks.
        val isAnyTarget = (targets.size > 0)
        var matchesTarget = false

        if(isAnyTarget) {

            for (i in 0..(targets.size - 1)) {
                matchesTarget = matchesDevice(targets[i])
                if ( matchesTarget ){
                    break
                }
            }

            if (!matchesTarget){
                return
            }
        }

        AppSettings.log(AppSettings.LogLevel.Verbose,"Message can now be Received","KEY_TAG")


        val values = ContentValues()
        val dbManager = DatabaseManager(context)

        var hasNew = false

        if(notifications.size>0){

            // The counter adds up across messages until registerToken resets it or resetData
            // clears it. Example: 2 unread plus a message carrying 3 notifications gives 5, and 5
            // is also sent to the badge.
            var numToShow = MyApplication.instance.preferences?.getInt("new_notifications",0)!!

            numToShow += notifications.size

            MyApplication.instance.preferences!!.edit().putInt("new_notifications",numToShow).apply()

            updateBadgeCount(context,numToShow)

            for(i in 0..(notifications.size-1)){

                // One ContentValues is reused for every row, so it is cleared each time to keep
                // columns from the previous notification out. The parsed id is not among the
                // columns written.
                values.clear()

                values.put(NotificationItemColumns.INSTANCE.titleColumn,notifications[i].title)
                values.put(NotificationItemColumns.INSTANCE.bodyColumn,notifications[i].body)
                values.put(NotificationItemColumns.INSTANCE.iconColumn,notifications[i].icon)
                values.put(NotificationItemColumns.INSTANCE.imageColumn,notifications[i].image)
                values.put(NotificationItemColumns.INSTANCE.urlColumn,notifications[i].url)
                values.put(NotificationItemColumns.INSTANCE.timeColumn,notifications[i].time)
                values.put(NotificationItemColumns.INSTANCE.ctaColumn,notifications[i].cta)

                dbManager.insertNotification(values)

            }

            hasNew = true
        }


        if(actions.size > 0){

            val isOnline = MyApplication.instance.isOnline

            for(i in 0..(actions.size -1)){

                // Only actions flagged requiresNetwork are deferred, and only while offline. They
                // are stored with their code and url instead of running now. All other actions run
                // at once.
                if(actions[i].action.requiresNetwork && (!isOnline)){

                    values.clear()

                    values.put(PendingTaskColumns.INSTANCE.taskColumn,actions[i].action.code)
                    values.put(PendingTaskColumns.INSTANCE.urlColumn,actions[i].url)

                    dbManager.insertTask(values)

                }else{

                    // parseActions falls back to DisplayNewNotifications when an entry has no
                    // "task", so such an entry only asks for the display step.
                    if(actions[i].action == NotificationActions.Action.DisplayNewNotifications){

                        hasNew = true

                    }else{
                        // An exception from one action is swallowed, so the remaining actions and
                        // the display step still run.
                        try {
                            runTask(context,actions[i])
                        }catch (ex: Exception){

                        }

                    }
                }
            }
        }


        // Display needs both new content and "notification_status", which defaults to true. With
        // display off, the rows are still stored. The whole stored list is passed on, and
        // showNewNotifications caps it by the counter.
        val showNotifications = MyApplication.instance.preferences?.getBoolean("notification_status",true)!!

        if(hasNew && showNotifications){
            showNewNotifications(context,dbManager.getAllNotifications())
        }


    }

    /**
     * Stores the token, switches "notification_status" on, and sets the counter and the badge to
     * 0. Offline, it queues both a SaveToken row and a Subscribe row. Online, it sends the token
     * and subscribes directly.
     */
    fun registerToken(context: Context,token: String){

        MyApplication.instance.preferences!!.edit().putString("notification_token",token)
            .putBoolean("notification_status",true)
            .putInt("new_notifications",0).apply()

        updateBadgeCount(context,0)

        if ( !MyApplication.instance.isOnline ){
            queueTokenAndSubscription(context,true,true)
        }else{
            saveTokenOnServer(context,token)
            subscribeToAllTopic(context)
        }

    }

    /**
     * Returns before the subscription completes. The listener runs later with the captured
     * context.
     */
    private fun subscribeToAllTopic(context: Context){

        // a failed subscription is queued and retried later
        FirebaseMessaging.getInstance().subscribeToTopic("all")
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    queueTokenAndSubscription(context,false,true)
                }
            }

    }

    /**
     * Posts createTokenPayload (id 0, device id and token) to a fixed endpoint through
     * RemoteJsonClient.postJson. An empty response string counts as failure and queues only a
     * SaveToken row, because subscribe is false.
     */
    private fun saveTokenOnServer(context: Context,token: String) {

        val jsonParam = createTokenPayload(token)

        val uri = "http://203.0.113.10/web-services/index.php"

        if ( uri.length > 0){

            AppSettings.log(AppSettings.LogLevel.Verbose,"Attempting to Save Token on server.","KEY_TAG")

            val response = RemoteJsonClient.postJson(uri,jsonParam)

            if(response.length == 0 ){
                queueTokenAndSubscription(context,true,false)
            }

            AppSettings.log(AppSettings.LogLevel.Verbose,"Server Responded to token saving => $response","KEY_TAG")
        }


    }

    /**
     * Sends a BADGE_COUNT_UPDATE broadcast carrying the count, the package and the launcher
     * activity class. When no launcher activity is found for this package, nothing is sent.
     */
    fun updateBadgeCount(context: Context, count: Int){

        val className = getLauncherActivityName(context)

        if(className!=null) {
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", count)
            intent.putExtra("badge_count_package_name", context.packageName)
            intent.putExtra("badge_count_class_name", className)
            context.sendBroadcast(intent)

        }

    }

    /**
     * Inserts up to two pending rows, each with an empty url, chosen by the flags. Example: (true,
     * true) inserts SaveToken and then Subscribe and logs each insert id.
     */
    private fun queueTokenAndSubscription(context: Context,saveToken: Boolean,subscribe: Boolean){


        val values = ContentValues()
        val dbManager = DatabaseManager(context)

        if(saveToken){

            values.put(PendingTaskColumns.INSTANCE.taskColumn,NotificationActions.Action.SaveToken.code)
            values.put(PendingTaskColumns.INSTANCE.urlColumn,"")

            val id = dbManager.insertTask(values)

            AppSettings.log(AppSettings.LogLevel.Verbose,"Saving token to db => $id","KEY_TAG")

        }

        if(subscribe){
            // values is not cleared, but both keys are overwritten, so the second row holds only
            // the Subscribe code and an empty url.
            values.put(PendingTaskColumns.INSTANCE.taskColumn,NotificationActions.Action.Subscribe.code)
            values.put(PendingTaskColumns.INSTANCE.urlColumn,"")

            val id = dbManager.insertTask(values)

            AppSettings.log(AppSettings.LogLevel.Verbose,"Saving subscription to db => $id","KEY_TAG")

        }

    }

    /**
     * Shows nothing unless the counter is above 0 and the list is non-empty. On API 26 and later
     * the channel variant is used, since notifications there need a channel. Older devices use the
     * grouped variant.
     */
    fun showNewNotifications(context: Context,notifications: ArrayList<NotificationItem>){

        val numToShow = MyApplication.instance.preferences?.getInt("new_notifications",0)!!

        if(numToShow > 0 && notifications.size > 0){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showChannelNotifications(numToShow,context,notifications)
            }else{
                showGroupedNotifications(numToShow,context,notifications)
            }

        }

    }

    /**
     * Builds one notification for each of the first min(numToShow, size) list entries, plus an
     * inbox-style summary. Example: numToShow 5 with 3 entries gives lastIndex 2. The loop fills
     * builtNotifications as [n2, n1, n0]. Posting then maps builtNotifications[2] (n0) to id 1, n1
     * to id 2 and n2 to id 3. The summary uses id 0. Because the ids are fixed, a later call
     * replaces the notifications posted under the same ids.
     */
    private fun showGroupedNotifications(numToShow: Int,
                                         context: Context,
                                         notifications: ArrayList<NotificationItem>){

        val NOTIFICATION_GROUP_KEY = "group_key"
        val NOTIFICATION_CHANNEL_ID = "Channel_ID"

        val mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var totalNotifications = numToShow

        if(totalNotifications > notifications.size){
            totalNotifications = notifications.size
        }

        val lastIndex = totalNotifications-1

        // Tapping any notification opens ActivityNotifications in a fresh task. The url button
        // added below opens the url instead.
        val appIntent = Intent(context, ActivityNotifications::class.java )
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        appIntent.putExtra("source", AppSettings.LogEvent.notificationClick)
        appIntent.putExtra("id", 0)

        val appPendingIntent = PendingIntent.getActivity(context,0,appIntent,0)

        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val isOnline = MyApplication.instance.isOnline

        val builtNotifications = ArrayList<Notification>()
        val inboxStyle = NotificationCompat.InboxStyle()

        for(iR in lastIndex.downTo(0)) {

            var iconImg: Bitmap? = null

            // Images download on the calling thread and only when online with a non-empty URL. A
            // failed download leaves null, which falls back to the launcher icon.
            if(isOnline && notifications[iR].icon.length > 0 ){
                try {

                    iconImg = BitmapFactory.decodeStream(URL(notifications[iR].icon).openConnection().getInputStream())

                }catch (ex: Exception){

                }
            }

            var bigNotificationImg: Bitmap? = null

            // When an image loads, the expanded view shows it with the large icon hidden.
            // Otherwise the expanded view shows the full body text.
            if(isOnline && notifications[iR].image.length > 0){
                try {
                    bigNotificationImg = BitmapFactory.decodeStream(URL(notifications[iR].image).openConnection().getInputStream())
                }catch (ex: Exception){

                }
            }

            val mBuilder = NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notifications[iR].title)
                .setContentText(notifications[iR].body)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(appPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(NOTIFICATION_GROUP_KEY)

            if(iconImg == null){
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            }else{
                mBuilder.setLargeIcon(iconImg)
            }

            if(bigNotificationImg == null){
                mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(notifications[iR].body))
            }else{
                mBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigNotificationImg).bigLargeIcon(null as Bitmap?))
            }

            // parseNotifications already blanks invalid URLs, so only a valid url adds this
            // ACTION_VIEW button. Its label comes from the cta resource name.
            if(notifications[iR].url.length > 0) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(notifications[iR].url))
                val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
                val ctaText = resolveStringResource(context,notifications[iR].cta)
                mBuilder.addAction(R.mipmap.icon_apps_share,ctaText,pendingIntent)
            }

            builtNotifications.add(mBuilder.build())

            inboxStyle.addLine(notifications[iR].title)
        }

        // lastIndex+1 is the number of child notifications posted, for example 3 in the example
        // above.
        val summary = NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID)
            .setChannelId(NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.resources.getString(R.string.notifications))
            .setContentText(context.resources.getString(R.string.new_notifications,lastIndex+1))
            .setGroup(NOTIFICATION_GROUP_KEY)
            .setGroupSummary(true)
            .setStyle(inboxStyle.setBigContentTitle(context.resources.getString(R.string.new_notifications,lastIndex+1)).setSummaryText(context.resources.getString(R.string.new_notifications,lastIndex+1)))
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setLights(Color.RED, 3000, 3000)
            .setSound(defaultSound).build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel", NotificationManager.IMPORTANCE_DEFAULT)
            mNotifyManager.createNotificationChannel(channel)
        }



        // Here the summary is posted before its children. The channel variant posts it after them.
        mNotifyManager.notify(0,summary)

        var i = 1
        for(iR in lastIndex.downTo(0)) {
            mNotifyManager.notify(i,builtNotifications[iR])
            i++
        }

        // Sends the "new_notification_message_received" broadcast, with no extras, once every
        // notification is posted.
        context.sendBroadcast(Intent("new_notification_message_received"))

    }

    /**
     * Uses the same selection and the same ids as the grouped variant. The group key here is the
     * package name, the children are VISIBILITY_SECRET, and the channel is created again from the
     * first entry. It builds a NotificationChannel with no SDK check of its own, so callers must
     * be on API 26 or later.
     */
    fun showChannelNotifications(numToShow: Int,
                                 context: Context,
                                 notifications: ArrayList<NotificationItem>){

        val NOTIFICATION_CHANNEL_ID = "Channel_ID"
        val NOTIFICATION_GROUP_KEY = ""+MyApplication.instance.packageName

        val mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var totalNotifications = numToShow

        if(totalNotifications > notifications.size){
            totalNotifications = notifications.size
        }

        val lastIndex = totalNotifications-1

        val appIntent = Intent(context, ActivityNotifications::class.java )
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        appIntent.putExtra("source", AppSettings.LogEvent.notificationClick)
        appIntent.putExtra("id", 0)

        val appPendingIntent = PendingIntent.getActivity(context,0,appIntent,0)

        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val isOnline = MyApplication.instance.isOnline

        val builtNotifications = ArrayList<Notification>()
        val inboxStyle = NotificationCompat.InboxStyle()

        for(iR in lastIndex.downTo(0)) {

            var iconImg: Bitmap? = null

            if(isOnline && notifications[iR].icon.length > 0 ){
                try {

                    iconImg = BitmapFactory.decodeStream(URL(notifications[iR].icon).openConnection().getInputStream())

                }catch (ex: Exception){

                }
            }

            var bigNotificationImg: Bitmap? = null

            if(isOnline && notifications[iR].image.length > 0){
                try {
                    bigNotificationImg = BitmapFactory.decodeStream(URL(notifications[iR].image).openConnection().getInputStream())
                }catch (ex: Exception){

                }
            }

            val mBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(notifications[iR].title)
                .setContentText(notifications[iR].body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setGroupSummary(false)
                .setGroup(NOTIFICATION_GROUP_KEY)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(appPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setColor(R.mipmap.ic_launcher)

            if(iconImg == null){
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            }else{
                mBuilder.setLargeIcon(iconImg)
            }

            if(bigNotificationImg == null){
                mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(notifications[iR].body))
            }else{
                mBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigNotificationImg).bigLargeIcon(null as Bitmap?))
            }


            if(notifications[iR].url.length > 0) {

                val uri = Uri.parse(notifications[iR].url)

                val intent = Intent(Intent.ACTION_VIEW, uri)
                val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
                val ctaText = resolveStringResource(context,notifications[iR].cta)

                mBuilder.addAction(R.mipmap.icon_apps_share,ctaText,pendingIntent)
            }

            builtNotifications.add(mBuilder.build())

            inboxStyle.addLine(notifications[iR].title)
        }

        val summary = NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.resources.getString(R.string.notifications))
            .setContentText(context.resources.getString(R.string.new_notifications,lastIndex+1))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setGroup(NOTIFICATION_GROUP_KEY)
            .setGroupSummary(true)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setCategory("android.summaryText")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setColor(R.mipmap.ic_launcher)
            .setStyle(inboxStyle.setBigContentTitle(context.resources.getString(R.string.new_notifications,lastIndex+1)).setSummaryText(context.resources.getString(R.string.new_notifications,lastIndex+1)))
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setLights(Color.RED, 3000, 3000)
            .setSound(defaultSound).setDefaults(Notification.DEFAULT_ALL)

        // The channel name and description come from notifications[0]. Calling
        // createNotificationChannel on an existing id updates them, so the channel takes the text
        // of each new batch.
        val name = notifications[0].title

        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.setDescription(notifications[0].body)
        channel.enableVibration(true)
        channel.enableLights(true)

        mNotifyManager.createNotificationChannel(channel)


        // Children take ids 1..n in the same order as the grouped variant, and the summary with id
        // 0 is posted last.
        var i = 1
        for(iR in lastIndex.downTo(0)) {
            mNotifyManager.notify(i,builtNotifications[iR])
            i++
        }

        mNotifyManager.notify(0 , summary.build())

        context.sendBroadcast(Intent("new_notification_message_received"))

    }

    /**
     * Posts the full registration payload, with the stored token, to action.url. An empty url does
     * nothing. An empty response queues a Revert row that keeps the url, so the stored task points
     * at the same endpoint.
     */
    private fun revertData(context: Context,action: NotificationAction) {

        val token = MyApplication.instance.preferences?.getString("notification_token","")!!

        val jsonParam = buildRegistrationPayload(token)

        val uri = action.url

        if (uri.length > 0){

            AppSettings.log(AppSettings.LogLevel.Verbose,"Attempting to revert data on server.","KEY_TAG")

            val response = RemoteJsonClient.postJson(uri,jsonParam)

            if(response.length == 0 ){

                val values = ContentValues()
                val dbManager = DatabaseManager(context)

                values.put(PendingTaskColumns.INSTANCE.taskColumn,NotificationActions.Action.Revert.code)
                values.put(PendingTaskColumns.INSTANCE.urlColumn,action.url)

                val id = dbManager.insertTask(values)
                AppSettings.log(AppSettings.LogLevel.Verbose,"Saving revert data to db => $id","KEY_TAG")

            }

            AppSettings.log(AppSettings.LogLevel.Verbose,"Server Responded to token saving => $response","KEY_TAG")
        }

    }

    /**
     * Clears every preference except the token, with commit writing synchronously. This resets the
     * counter and "notification_status" to their defaults of 0 and true. It then sets the badge to
     * 0, empties five tables, and either fetches ads and apps or, offline, queues both as pending
     * rows.
     */
    fun resetData(context: Context){

        val token = MyApplication.instance.preferences?.getString("notification_token","")!!

        MyApplication.instance.preferences!!.edit().clear()
            .putString("notification_token",token).commit()
        updateBadgeCount(context,0)

        val dbManager = DatabaseManager(context)

        dbManager.clearTasks()
        dbManager.clearAds()
        dbManager.clearListItems()
        dbManager.clearNotifications()
        dbManager.clearRingtones()


        val action = NotificationAction()

        if(MyApplication.instance.isOnline){
            action.action = NotificationActions.Action.UpdateAds
            updateAds(context,action)

            action.action = NotificationActions.Action.UpdateApps
            updateApps(context,action)
        }else{

            // executeAssetTask reads tag.action at call time, so changing the same object
            // afterwards still yields separate UpdateAds and UpdateApps rows.
            action.action = NotificationActions.Action.UpdateAds
            executeAssetTask(false,action)

            action.action = NotificationActions.Action.UpdateApps
            executeAssetTask(false,action)

        }

    }

    /**
     * A field of 0 or "" is a wildcard, and non-zero bounds are inclusive. Example: minApi 26 with
     * maxApi 0 passes on API 28, and minApi 29 fails. The app version is a fixed 27, the same
     * value that buildRegistrationPayload sends as appversion.
     */
    private fun matchesDevice(target: TargetRule): Boolean {

        val deviceApi = Build.VERSION.SDK_INT
        val deviceBrand = Build.BRAND.toLowerCase()
        val deviceModel = Build.MODEL.toLowerCase()
        val appVersionCode = 27

        if(target.minApi > 0 && (deviceApi < target.minApi)){
            return false
        }

        if(target.maxApi > 0 && (deviceApi > target.maxApi)){
            return false
        }

        if(target.minApp > 0 && (appVersionCode < target.minApp)){
            return false
        }

        if(target.maxApp > 0 && (appVersionCode > target.maxApp)){
            return false
        }

        if(target.deviceBrand.length > 0 && !deviceBrand.equals(target.deviceBrand,true)){
            return false
        }

        if(target.deviceModel.length > 0 && !deviceModel.equals(target.deviceModel,true)){
            return false
        }

        return true

    }

    /**
     * Returns the first launcher activity whose package name equals this app's, ignoring case. It
     * returns null when there is none.
     */
    private fun getLauncherActivityName(context: Context): String? {

        val packageManager = context.packageManager

        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        val allActivities = packageManager.queryIntentActivities(mainIntent,0)
        for(app in allActivities) {
            if(app.activityInfo.applicationInfo.packageName.equals(context.packageName,true)) {
                return app.activityInfo.name
            }
        }

        return null

    }

    /**
     * If the whole string is not a JSON array, the result is empty, which handleRemoteMessage
     * treats as no targeting. An element that fails is skipped on its own. Missing fields default
     * to 0 or "", which matchesDevice treats as wildcards. The user id is stored but not checked
     * by matchesDevice.
     */
    private fun parseTargets(content: String): ArrayList<TargetRule> {

        val targetList:  ArrayList<TargetRule> = ArrayList()

        try {

            val jsonResponses = JSONArray(content)

            for (i in 0..(jsonResponses.length()-1)) {

                try {

                    val jsonResponse = jsonResponses.getJSONObject(i)

                    val targetItem = TargetRule()

                    targetItem.setUserId(if(jsonResponse.has("user_id")) jsonResponse.getLong("user_id") else 0)
                    targetItem.minApp = if(jsonResponse.has("min_app")) jsonResponse.getInt("min_app") else 0
                    targetItem.maxApp = if(jsonResponse.has("max_app")) jsonResponse.getInt("max_app") else 0
                    targetItem.minApi = if(jsonResponse.has("min_api")) jsonResponse.getInt("min_api") else 0
                    targetItem.maxApi = if(jsonResponse.has("max_api")) jsonResponse.getInt("max_api") else 0
                    targetItem.deviceBrand = if(jsonResponse.has("device_brand")) jsonResponse.getString("device_brand").toLowerCase() else ""
                    targetItem.deviceModel = if(jsonResponse.has("device_model")) jsonResponse.getString("device_model").toLowerCase() else ""


                    targetList.add(targetItem)

                }catch (ex: Exception){

                }

            }

        }catch (ex: Exception){

        }

        return targetList

    }

    /**
     * Missing fields default to 0 or "". cta defaults to "learn_more", a name that
     * resolveStringResource resolves later. An icon, image or url that fails URLUtil.isValidUrl is
     * blanked, so the download or the button is skipped for it.
     */
    private fun parseNotifications(content: String): ArrayList<NotificationItem> {

        val notifications:  ArrayList<NotificationItem> = ArrayList()

        try {

            val jsonResponses = JSONArray(content)

            for (i in 0..(jsonResponses.length()-1)) {

                try {

                    val jsonResponse = jsonResponses.getJSONObject(i)

                    val notificationItem = NotificationItem()

                    notificationItem.id = if(jsonResponse.has("id")) jsonResponse.getInt("id") else 0
                    notificationItem.time = if(jsonResponse.has("time")) jsonResponse.getLong("time") else 0
                    notificationItem.title = if(jsonResponse.has("title")) jsonResponse.getString("title") else ""
                    notificationItem.body = if(jsonResponse.has("body")) jsonResponse.getString("body") else ""
                    notificationItem.icon = if(jsonResponse.has("icon")) jsonResponse.getString("icon") else ""
                    notificationItem.image = if(jsonResponse.has("image")) jsonResponse.getString("image") else ""
                    notificationItem.url = if(jsonResponse.has("url")) jsonResponse.getString("url") else ""
                    notificationItem.cta = if(jsonResponse.has("cta")) jsonResponse.getString("cta") else "learn_more"

                    if( notificationItem.icon.length > 0 && !URLUtil.isValidUrl(notificationItem.icon) ){
                        notificationItem.icon = ""
                    }

                    if( notificationItem.image.length > 0 && !URLUtil.isValidUrl(notificationItem.image) ){
                        notificationItem.image = ""
                    }

                    if( notificationItem.url.length > 0 && !URLUtil.isValidUrl(notificationItem.url) ){
                        notificationItem.url = ""
                    }

                    notifications.add(notificationItem)

                }catch (ex: Exception){

                }

            }

        }catch (ex: Exception){

        }

        return notifications

    }

    private fun parseActions(content: String): ArrayList<NotificationAction> {

        val actions:  ArrayList<NotificationAction> = ArrayList()

        try {

            val jsonResponses = JSONArray(content)

            for (i in 0..(jsonResponses.length()-1)) {

                try {

                    val jsonResponse = jsonResponses.getJSONObject(i)

                    val actionItem = NotificationAction()

                    actionItem.id = if(jsonResponse.has("id")) jsonResponse.getInt("id") else 0
                    actionItem.url = if(jsonResponse.has("url")) jsonResponse.getString("url") else ""
                    // If fromValue yields null for an unknown task code, the !! throws and the
                    // inner catch drops that element.
                    actionItem.action = if(jsonResponse.has("task")) NotificationActions.Action.Companion.fromValue(jsonResponse.getInt("task"))!! else NotificationActions.Action.DisplayNewNotifications

                    actions.add(actionItem)

                }catch (ex: Exception){

                }

            }

        }catch (ex: Exception){

        }

        return actions

    }

    /**
     * The full device profile, used by revertData. It holds the token, the fixed app version 27
     * and "5.0", and the OS and device fields read from Build.
     */
    fun buildRegistrationPayload(token: String): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put("id",0)
        jsonObj.put("deviceid",AdConstants.androidId)
        jsonObj.put("token",token)
        jsonObj.put("appversion",27)
        jsonObj.put("appversionname","5.0")
        jsonObj.put("osapilevel",Build.VERSION.SDK_INT)
        jsonObj.put("osversion",Build.VERSION.RELEASE)
        jsonObj.put("devicebrand",Build.BRAND)
        jsonObj.put("devicemodel",Build.MODEL)

        return jsonObj
    }

    /**
     * The minimal payload sent by saveTokenOnServer: id 0, the device id and the token.
     */
    fun createTokenPayload(token: String): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put("id",0)
        jsonObj.put("deviceid", AdConstants.androidId)
        jsonObj.put("token",token)
        return jsonObj
    }

    private fun runTask(context: Context,action: NotificationAction) {

        when(action.action){

            NotificationActions.Action.DisplayNewNotifications -> {

            }

            NotificationActions.Action.UpdateAds -> {

                val timeNow = AppSettings.now()
                val lastTime = MyApplication.instance.preferences!!.getLong("ad_ids_json_fetched_on",0)

                // Fetches only when AppSettings.now() is past the stored value. A missing key
                // reads as 0, so the first request always fetches.
                if(timeNow > lastTime){

                    updateAds(context,action)

                }

            }

            NotificationActions.Action.UpdateApps -> {

                val timeNow = AppSettings.now()
                val lastTime = MyApplication.instance.preferences!!.getLong("apps_json_fetched_on",0)

                if(timeNow > lastTime){

                    updateApps(context,action)

                }

            }

            NotificationActions.Action.ResetData -> {

                resetData(context)

            }

            NotificationActions.Action.SaveToken -> {

                // The token is empty if none was ever registered, and it is then posted as an
                // empty string.
                val token = MyApplication.instance.preferences?.getString("notification_token","")!!

                saveTokenOnServer(context,token)

            }

            NotificationActions.Action.Revert -> {
                revertData(context,action)
            }

            NotificationActions.Action.Subscribe -> {
                subscribeToAllTopic(context)
            }

        }

    }

    /**
     * Treats name as a string-resource name. Example: cta "learn_more" returns that resource's
     * text when it exists. A cta with no matching resource, such as "Buy", has identifier 0 and is
     * returned unchanged as the label.
     */
    private fun resolveStringResource(context: Context,name: String) : String {

        val identifier = context.resources.getIdentifier(name, "string",context. packageName)
        if(identifier != 0){
            return context.resources.getString(identifier)
        }

        return name

    }

    /**
     * Hands a FetchAppsTask an empty uri and an empty JSON body. executeAssetTask is the callback
     * and the action is the tag, so a failure the task reports becomes a pending row.
     */
    private fun updateApps(context: Context,action: NotificationAction){

        val params = RemoteJsonClient.TaskParams()

        params.context = context
        params.jsonParam = JSONObject()
        params.uri = ""
        params.callback = ::executeAssetTask

        params.tag = action

        val task = RemoteJsonClient.FetchAppsTask()
        task.execute(params)

    }

    /**
     * Works the same way as updateApps, but starts FetchAdIdsTask.
     */
    private fun updateAds(context: Context,action: NotificationAction){

        val params = RemoteJsonClient.TaskParams()

        params.context = context
        params.jsonParam = JSONObject()
        params.uri = ""
        params.callback = ::executeAssetTask
        params.tag = action

        val task = RemoteJsonClient.FetchAdIdsTask()
        task.execute(params)

    }

    /**
     * Writes a row only on failure and only when the tag is a NotificationAction, storing its code
     * and url. Success and other tags do nothing. It uses the application instance because the
     * callback receives no Context.
     */
    private fun executeAssetTask(success: Boolean,tag: Any?){

        if(!success && tag is NotificationAction){

            val dbManager = DatabaseManager(MyApplication.instance)

            val values = ContentValues()
            values.put(PendingTaskColumns.INSTANCE.taskColumn,tag.action.code)
            values.put(PendingTaskColumns.INSTANCE.urlColumn,tag.url)

            dbManager.insertTask(values)

        }

    }

}
