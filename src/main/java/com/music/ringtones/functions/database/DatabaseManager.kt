package com.music.ringtones.functions.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import common.AppSettings
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdSpec
import com.music.ringtones.functions.notifications.NotificationActions
import com.music.ringtones.functions.notifications.NotificationAction
import com.music.ringtones.items.models.AdData
import com.music.ringtones.items.models.NotificationItem
import com.music.ringtones.items.models.RingtoneItem
import com.music.ringtones.items.helper.MyApplication

class DatabaseManager(context: Context) {

    private var helper: DatabaseHelper? = null
    private var database: SQLiteDatabase? = null

    init {
        try {
            helper = MyApplication.instance.getDatabaseHelper(context)
            database = helper?.writableDatabase
        } catch (e: SQLiteException) {
            helper = null
            database = null
        }

    }

    private fun update(tableName: String, values: ContentValues, whereClause: String, whereArgs: Array<String>): Int {
        try {
            return database?.update(tableName, values, whereClause, whereArgs) ?: -1
        } catch (e: Exception) {
            return -1
        }

    }

    private fun delete(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int {
        try {
            return database?.delete(tableName, whereClause, whereArgs) ?: -1
        } catch (e: Exception) {
            return -1
        }

    }

    private fun insert(tableName: String, nullColumnHack: String?, values: ContentValues): Long {
        try {
            return database?.insert(tableName, nullColumnHack, values)!!
        } catch (e: Exception) {
            AppSettings.log(AppSettings.LogLevel.Error, "faileds  " + e.toString(), "tagtag")
        }

        return -1
    }

    private fun rawQuery(query: String, selectionArgs: Array<String>?): Cursor? {
        try {
            return database?.rawQuery(query, selectionArgs)
        } catch (e: Exception) {
            return null
        }

    }

    private fun readAd(cursor: Cursor): AdSpec {
        val ad = AdSpec()
        ad.count = cursor.getInt(cursor.getColumnIndex(AdConfigTable.Table.idColumn))
        ad.platform = AdConstants.AdNetwork.fromValue(cursor.getInt(cursor.getColumnIndex(AdConfigTable.Table.networkColumn))) ?: AdConstants.AdNetwork.ADMob
        ad.label = cursor.getString(cursor.getColumnIndex(AdConfigTable.Table.appIdColumn))
        ad.adType = AdConstants.AdType.fromValue(cursor.getInt(cursor.getColumnIndex(AdConfigTable.Table.typeColumn))) ?: AdConstants.AdType.Banner
        ad.priority = cursor.getInt(cursor.getColumnIndex(AdConfigTable.Table.priorityColumn))
        ad.unitId = cursor.getString(cursor.getColumnIndex(AdConfigTable.Table.unitIdColumn))
        return ad
    }

    private fun readRingtone(cursor: Cursor, index: Int): RingtoneItem {
        val ringtone = RingtoneItem()
        ringtone.id = cursor.getInt(cursor.getColumnIndex(BookmarkColumns.Table.idColumn))
        ringtone.index = index
        ringtone.file = cursor.getString(cursor.getColumnIndex(BookmarkColumns.Table.fileColumn))
        ringtone.englishName = cursor.getString(cursor.getColumnIndex(BookmarkColumns.Table.englishNameColumn))
        ringtone.localName = cursor.getString(cursor.getColumnIndex(BookmarkColumns.Table.localNameColumn))
        ringtone.favorite = cursor.getInt(cursor.getColumnIndex(BookmarkColumns.Table.favoriteColumn))
        ringtone.bookmarked = cursor.getInt(cursor.getColumnIndex(BookmarkColumns.Table.bookmarkedColumn))
        return ringtone
    }

    private fun getStringResource(key: String): String {
        val context = MyApplication.instance
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        if (id != 0)
            return context.resources.getString(id)
        return key
    }

    // Deletes every row of the table and returns the number of rows removed, or -1 on failure
    private fun deleteTable(tableName: String): Int {
        return delete(tableName, null, null)
    }

    fun beginTransaction() {
        database?.beginTransaction()
    }

    private fun readTask(cursor: Cursor): NotificationAction {
        val task = NotificationAction()
        task.id = cursor.getInt(cursor.getColumnIndex(PendingTaskColumns.Table.idColumn))
        task.action = NotificationActions.Action.fromValue(cursor.getInt(cursor.getColumnIndex(PendingTaskColumns.Table.actionColumn))) ?: NotificationActions.Action.DisplayNewNotifications
        task.url = cursor.getString(cursor.getColumnIndex(PendingTaskColumns.Table.urlColumn))
        return task
    }

    private fun readListItem(cursor: Cursor): AdData {
        val item = AdData()
        item.packageName = cursor.getString(cursor.getColumnIndex(ListItemTable.AppTable.packageColumn))
        item.downloads = cursor.getInt(cursor.getColumnIndex(ListItemTable.AppTable.downloadsColumn))
        item.rating = cursor.getFloat(cursor.getColumnIndex(ListItemTable.AppTable.ratingColumn))
        item.title = cursor.getString(cursor.getColumnIndex(ListItemTable.AppTable.titleColumn))

        item.iconUrl = cursor.getString(cursor.getColumnIndex(ListItemTable.AppTable.iconUrlColumn))
        item.bannerUrl = cursor.getString(cursor.getColumnIndex(ListItemTable.AppTable.bannerColumn))
        item.screenshotUrl = cursor.getString(cursor.getColumnIndex(ListItemTable.AppTable.screenshotColumn))
        item.category = cursor.getString(cursor.getColumnIndex(ListItemTable.AppTable.categoryColumn))
        item.isSelected = false
        return item
    }

    private fun readNotification(cursor: Cursor): NotificationItem {
        val notification = NotificationItem()
        notification.id = cursor.getInt(cursor.getColumnIndex(NotificationItemColumns.Table.idColumn))
        notification.time = cursor.getLong(cursor.getColumnIndex(NotificationItemColumns.Table.timeColumn))
        notification.title = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.Table.titleColumn))
        notification.message = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.Table.messageColumn))
        notification.url = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.Table.urlColumn))
        notification.icon = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.Table.iconColumn))
        notification.image = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.Table.imageColumn))
        notification.cta = getStringResource(cursor.getString(cursor.getColumnIndex(NotificationItemColumns.Table.ctaColumn)))
        return notification
    }

    fun deleteTask(id: Int): Int {
        return delete(PendingTaskColumns.Table.tableName, PendingTaskColumns.Table.idColumn + "=?", arrayOf(id.toString()))
    }

    fun updateRingtone(id: Int, contentValues: ContentValues): Int {
        return update(BookmarkColumns.Table.tableName, contentValues, BookmarkColumns.Table.idColumn + "=?", arrayOf("" + id.toString()))
    }

    fun insertTask(contentValues: ContentValues): Long {
        return insert(PendingTaskColumns.Table.tableName, null, contentValues)
    }

    fun queryRingtones(listingMode: AppSettings.ContentSource, searchText: String): ArrayList<RingtoneItem> {
        val searchText_ = searchText.trim()
        val listings = listingMode == AppSettings.ContentSource.bookmarks
        val tracks = ArrayList<RingtoneItem>()
        val whereClause = StringBuilder()
        val selectionArgs = ArrayList<String>()

        if (listings) {
            whereClause.append(if (whereClause.isNotEmpty()) " AND " else "").append(" ").append(BookmarkColumns.Table.bookmarkedColumn).append("=1 ")
        }
        if (searchText_.isNotEmpty()) {
            val filter = searchText_.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            var title = ""
            var desc = ""

            for (filterPart in filter) {
                title += " AND " + BookmarkColumns.Table.tableName + "." + BookmarkColumns.Table.englishNameColumn + " like ?"
                desc += " AND " + BookmarkColumns.Table.tableName + "." + BookmarkColumns.Table.localNameColumn + " like ?"
            }

            // The words are bound in the order the placeholders appear: English names first, then local names
            val likeArgs = filter.map { "%$it%" }
            selectionArgs.addAll(likeArgs)
            selectionArgs.addAll(likeArgs)

            title = title.substring(" AND ".length)
            desc = desc.substring(" AND ".length)

            val string = "(($title) OR ($desc))"
            whereClause.append(if (whereClause.isNotEmpty()) " AND " else "").append(" ").append(string)
        }

        var query: String = "SELECT * FROM " + BookmarkColumns.Table.tableName
        val whereClause_ = whereClause.toString().trim()
        if (whereClause_.isNotEmpty())
            query += " WHERE $whereClause_;"

        val cursor = rawQuery(query, selectionArgs.toTypedArray())
        if (cursor != null && cursor.count > 0) {
            var i = 1
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                tracks.add(readRingtone(cursor, i))
                i++
            }
            cursor.close()
        }
        return tracks
    }

    fun queryListItems(excludeApp: String, search: String, order: String): ArrayList<AdData> {
        val listItems: ArrayList<AdData> = ArrayList()
        val whereClause = StringBuilder()
        val selectionArgs = ArrayList<String>()
        var query = "SELECT * FROM " + ListItemTable.AppTable.tableName + " "

        val textToSearch_ = search.trim()
        if (textToSearch_.isNotEmpty()) {
            val filter = textToSearch_.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            var sub1 = ""
            var sub2 = ""
            var sub3 = ""

            for (filterPart in filter) {
                sub1 += (if (sub1.isNotEmpty()) " AND " else "") + "${ListItemTable.AppTable.tableName}.${ListItemTable.AppTable.categoryColumn} like ?"
                sub2 += (if (sub2.isNotEmpty()) " AND " else "") + "${ListItemTable.AppTable.tableName}.${ListItemTable.AppTable.titleColumn} like ?"
                sub3 += (if (sub3.isNotEmpty()) " AND " else "") + "${ListItemTable.AppTable.tableName}.${ListItemTable.AppTable.iconUrlColumn} like ?"
            }

            // One set of words for each of the three column groups, in placeholder order
            val likeArgs = filter.map { "%$it%" }
            repeat(3) { selectionArgs.addAll(likeArgs) }

            val subConditions = "(($sub1) OR ($sub2) OR ($sub3))"
            whereClause.append(if (whereClause.isNotEmpty()) " AND " else "").append(subConditions)
        }

        val pkg = excludeApp.trim()
        val mciExclude = if (pkg.isNotEmpty()) "(${ListItemTable.AppTable.packageColumn}" + " NOT LIKE ?)" else ""

        val whereClause2 = StringBuilder()
        if (whereClause.isNotEmpty() || mciExclude.isNotEmpty()) {
            if (whereClause.isNotEmpty())
                whereClause2.append(if (whereClause2.isNotEmpty()) " AND " else "").append(whereClause)

            if (mciExclude.isNotEmpty()) {
                whereClause2.append(if (whereClause2.isNotEmpty()) " AND " else "").append(mciExclude)
                selectionArgs.add(pkg)
            }

            query += " WHERE $whereClause2"
        }

        query += " $order"

        val cursor = rawQuery(query, selectionArgs.toTypedArray())
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                listItems.add(readListItem(cursor))
            }
            cursor.close()
        }
        return listItems
    }

    fun deleteTasksByType(type: Int): Int {
        return delete(PendingTaskColumns.Table.tableName, PendingTaskColumns.Table.actionColumn + "=?", arrayOf(type.toString()))
    }

    fun insertNotification(contentValues: ContentValues): Long {
        return insert(NotificationItemColumns.Table.tableName, null, contentValues)
    }

    fun endTransaction() {
        database?.setTransactionSuccessful()
        database?.endTransaction()
    }

    fun deleteNotification(id: Int): Int {
        return delete(NotificationItemColumns.Table.tableName, "id=?", arrayOf(id.toString()))
    }

    fun insertListItem(contentValues: ContentValues): Long {
        return insert(ListItemTable.AppTable.tableName, null, contentValues)
    }

    fun getAllTasks(): ArrayList<NotificationAction> {
        val tasks = ArrayList<NotificationAction>()
        val query = "SELECT * FROM " + PendingTaskColumns.Table.tableName
        val cursor = rawQuery(query, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                tasks.add(readTask(cursor))
            }
            cursor.close()
        }
        return tasks
    }

    fun insertRingtone(contentValues: ContentValues): Long {
        return insert(BookmarkColumns.Table.tableName, null, contentValues)
    }

    fun getAllAds(): ArrayList<AdSpec> {
        val ads = ArrayList<AdSpec>()
        val query = "SELECT * FROM " + AdConfigTable.Table.tableName
        val cursor = rawQuery(query, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                ads.add(readAd(cursor))
            }
            cursor.close()
        }
        return ads
    }

    fun insertAd(contentValues: ContentValues): Long {
        return insert(AdConfigTable.Table.tableName, null, contentValues)
    }

    fun getAllNotifications(): ArrayList<NotificationItem> {
        val notifications = ArrayList<NotificationItem>()
        val query = "SELECT * FROM ${NotificationItemColumns.Table.tableName}" +
                " ORDER BY ${NotificationItemColumns.Table.idColumn} DESC"
        val cursor = rawQuery(query, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                notifications.add(readNotification(cursor))
            }
            cursor.close()
        }
        return notifications
    }

    fun countTasks(): Int {
        return deleteTable(PendingTaskColumns.Table.tableName)
    }

    fun countAds(): Int {
        return deleteTable(AdConfigTable.Table.tableName)
    }

    fun countListItems(): Int {
        return deleteTable(ListItemTable.AppTable.tableName)
    }

    fun countNotifications(): Int {
        return deleteTable(NotificationItemColumns.Table.tableName)
    }

    fun countRingtones(): Int {
        return deleteTable(BookmarkColumns.Table.tableName)
    }

}
