/*
 * Wraps the app's shared SQLite database with insert, read, update and delete helpers for
 * ringtones, ad settings, list items, notifications and pending notification tasks. The
 * constructor opens a writable database once. Every public method goes through the private insert,
 * update, delete and rawQuery wrappers, which turn a null database or a thrown exception into -1
 * or a null cursor, so the query methods return empty lists instead of failing. Each query walks
 * its cursor row by row and hands each row to a matching read function that copies columns onto a
 * model object. Batched writes must call beginTransaction first and endTransaction afterwards,
 * which commits them.
 */
package com.music.ringtones.functions.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import settings.AppSettings
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdSpec
import com.music.ringtones.functions.notifications.NotificationActions
import com.music.ringtones.functions.notifications.NotificationAction
import com.music.ringtones.items.model.AdData
import com.music.ringtones.items.model.NotificationItem
import com.music.ringtones.items.model.RingtoneItem
import com.music.ringtones.items.helper.MyApplication

class DatabaseManager(context: Context) {

    /**
     * Both fields stay null when opening fails, and every use below reaches the database through
     * ?. calls.
     */
    private var helper: DatabaseHelper? = null
    private var database: SQLiteDatabase? = null

    /**
     * Gets the helper from the application instance and opens the writable database. A
     * SQLiteException in either step leaves both fields null, after which writes return -1 and
     * queries return empty lists.
     */
    init {
        try {
            helper = MyApplication.instance.getAppHelper(context)
            database = helper?.writableDatabase
        } catch (e: SQLiteException) {
            helper = null
            database = null
        }

    }

    /**
     * Returns the number of rows changed, 0 when no row matched, or -1 when the database is null
     * or the update throws.
     */
    private fun update(tableName: String, values: ContentValues, whereClause: String, whereArgs: Array<String>): Int {
        try {
            return database?.update(tableName, values, whereClause, whereArgs) ?: -1
        } catch (e: Exception) {
            return -1
        }

    }

    /**
     * A null where clause and null args delete every row, which is how deleteTable uses it.
     * Returns the number of rows deleted, or -1 when the database is null or the call throws.
     */
    private fun delete(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int {
        try {
            return database?.delete(tableName, whereClause, whereArgs) ?: -1
        } catch (e: Exception) {
            return -1
        }

    }

    /**
     * The !! turns a null database into an exception, so that case and any thrown insert error
     * both reach the catch, are logged at error level and fall through to -1. Otherwise the result
     * of SQLiteDatabase.insert is returned, which is the new row id or -1.
     */
    private fun insert(tableName: String, nullColumnHack: String?, values: ContentValues): Long {
        try {
            return database?.insert(tableName, nullColumnHack, values)!!
        } catch (e: Exception) {
            AppSettings.log(AppSettings.LogLevel.Error, "faileds  " + e.toString(), "tagtag")
        }

        return -1
    }

    /**
     * Returns null instead of throwing; each caller checks for null and closes any cursor it gets.
     */
    private fun rawQuery(query: String, selectionArgs: Array<String>?): Cursor? {
        try {
            return database?.rawQuery(query, selectionArgs)
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Maps one ad config row. Unknown network or unit type codes fall back to ADMob and Banner,
     * and the value of the id column is passed to setCount.
     */
    private fun readAd(cursor: Cursor): AdSpec {
        val ad = AdSpec()
        ad.setCount(cursor.getInt(cursor.getColumnIndex(AdConfigTable.INSTANCE.idColumn)))
        ad.platform = AdConstants.AdNetwork.findByCode(cursor.getInt(cursor.getColumnIndex(AdConfigTable.INSTANCE.adNetworkColumn))) ?: AdConstants.AdNetwork.ADMob
        ad.label = cursor.getString(cursor.getColumnIndex(AdConfigTable.INSTANCE.appIdColumn))
        ad.adType = AdConstants.AdType.findByCode(cursor.getInt(cursor.getColumnIndex(AdConfigTable.INSTANCE.unitTypeColumn))) ?: AdConstants.AdType.Banner
        ad.priority = cursor.getInt(cursor.getColumnIndex(AdConfigTable.INSTANCE.unitSubTypeColumn))
        ad.unitId = cursor.getString(cursor.getColumnIndex(AdConfigTable.INSTANCE.unitIdColumn))
        return ad
    }

    /**
     * index is the 1-based position that getAllRingtones assigns while walking the cursor; played
     * and bookmarked are read as integers.
     */
    private fun readRingtone(cursor: Cursor, index: Int): RingtoneItem {
        val ringtone = RingtoneItem()
        ringtone.id = cursor.getInt(cursor.getColumnIndex(BookmarkColumns.INSTANCE.idColumn))
        ringtone.index = index
        ringtone.fileName = cursor.getString(cursor.getColumnIndex(BookmarkColumns.INSTANCE.fileColumn))
        ringtone.title = cursor.getString(cursor.getColumnIndex(BookmarkColumns.INSTANCE.englishColumn))
        ringtone.localTitle = cursor.getString(cursor.getColumnIndex(BookmarkColumns.INSTANCE.localColumn))
        ringtone.played = cursor.getInt(cursor.getColumnIndex(BookmarkColumns.INSTANCE.readColumn))
        ringtone.bookmarked = cursor.getInt(cursor.getColumnIndex(BookmarkColumns.INSTANCE.bookmarkColumn))
        return ringtone
    }

    /**
     * Looks up a string resource whose name equals key in the app package. getIdentifier returns 0
     * when no such resource exists, and then key itself is returned, so a stored value that is not
     * a resource name is shown as stored.
     */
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

    /**
     * Does nothing when the database is null; otherwise it must be paired with endTransaction on
     * the same manager.
     */
    fun beginTransaction() {
        database?.beginTransaction()
    }

    /**
     * An action code that fromValue does not recognise becomes DisplayNewNotifications.
     */
    private fun readTask(cursor: Cursor): NotificationAction {
        val task = NotificationAction()
        task.id = cursor.getInt(cursor.getColumnIndex(PendingTaskColumns.INSTANCE.idColumn))
        task.action = NotificationActions.Action.Companion.fromValue(cursor.getInt(cursor.getColumnIndex(PendingTaskColumns.INSTANCE.taskColumn))) ?: NotificationActions.Action.DisplayNewNotifications
        task.url = cursor.getString(cursor.getColumnIndex(PendingTaskColumns.INSTANCE.urlColumn))
        return task
    }

    /**
     * Rating is read as a float and reviews as an int; every other field is read as a string.
     */
    private fun readListItem(cursor: Cursor): AdData {
        val item = AdData()
        item.packageName = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.appIdColumn))
        item.downloads = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.downloadsColumn))
        item.rating = cursor.getFloat(cursor.getColumnIndex(ListItemTable.INSTANCE.starsColumn))
        item.title = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.titleColumn))

        item.image = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.imageColumn))
        item.url = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.appUrlColumn))
        item.reviews = cursor.getInt(cursor.getColumnIndex(ListItemTable.INSTANCE.reviewsColumn))
        item.category = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.categoryColumn))
        item.contains = cursor.getString(cursor.getColumnIndex(ListItemTable.INSTANCE.containsColumn))
        return item
    }

    /**
     * The cta column holds a resource name, which is resolved to display text through
     * getStringResource.
     */
    private fun readNotification(cursor: Cursor): NotificationItem {
        val notification = NotificationItem()
        notification.id = cursor.getInt(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.idColumn))
        notification.time = cursor.getLong(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.timeColumn))
        notification.title = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.titleColumn))
        notification.body = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.bodyColumn))
        notification.url = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.urlColumn))
        notification.icon = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.iconColumn))
        notification.image = cursor.getString(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.imageColumn))
        notification.cta = getStringResource(cursor.getString(cursor.getColumnIndex(NotificationItemColumns.INSTANCE.ctaColumn)))
        return notification
    }

    /**
     * Returns the number of tasks removed, 0 if no task has this id, or -1 on failure.
     */
    fun deleteTask(id: Int): Int {
        return delete(PendingTaskColumns.INSTANCE.tableName, PendingTaskColumns.INSTANCE.idColumn + "=?", arrayOf(id.toString()))
    }

    /**
     * Writes only the columns present in contentValues to the ringtone row with this id, returning
     * the number of rows changed or -1.
     */
    fun updateRingtone(id: Int, contentValues: ContentValues): Int {
        return update(BookmarkColumns.INSTANCE.tableName, contentValues, BookmarkColumns.INSTANCE.idColumn + "=?", arrayOf(id.toString()))
    }

    /**
     * Returns the new row id, or -1.
     */
    fun insertTask(contentValues: ContentValues): Long {
        return insert(PendingTaskColumns.INSTANCE.tableName, null, contentValues)
    }

    /**
     * Bookmarks mode keeps only rows with bookmark=1. A search keeps a row when every
     * space-separated word appears in its English name, or when every word appears in its local
     * name. An empty search returns the whole table.
     */
    fun getAllRingtones(listingMode: AppSettings.ContentSource, searchText: String): ArrayList<RingtoneItem> {
        val trimmedText = searchText.trim()
        val bookmarksOnly = listingMode == AppSettings.ContentSource.bookmarks
        val tracks = ArrayList<RingtoneItem>()
        val whereClause = StringBuilder()
        val selectionArgs = ArrayList<String>()

        if (bookmarksOnly) {
            // whereClause is always empty at this point, so no AND prefix is added.
            whereClause.append(if (whereClause.isNotEmpty()) " AND " else "").append(" ").append(BookmarkColumns.INSTANCE.bookmarkColumn).append("=1 ")
        }
        if (trimmedText.isNotEmpty()) {
            // Splitting on a single space means "a  b" gives ["a", "", "b"]. The empty middle word
            // becomes "%%", which matches any non-null value.
            val filter = trimmedText.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            var title = ""
            var desc = ""

            for (filterPart in filter) {
                title += " AND " + BookmarkColumns.INSTANCE.tableName + "." + BookmarkColumns.INSTANCE.englishColumn + " like ?"
                desc += " AND " + BookmarkColumns.INSTANCE.tableName + "." + BookmarkColumns.INSTANCE.localColumn + " like ?"
            }

            // The words are bound in the order the placeholders appear: English names first, then local names
            val likeArgs = filter.map { "%$it%" }
            selectionArgs.addAll(likeArgs)
            selectionArgs.addAll(likeArgs)

            // The loop prefixes each condition with " AND ", and this strips the first one. filter
            // always holds at least one word here because the trimmed text is not empty.
            title = title.substring(" AND ".length)
            desc = desc.substring(" AND ".length)

            // For "rock song" this gives ((e like ? AND e like ?) OR (l like ? AND l like ?)),
            // with args %rock%, %song%, %rock%, %song%.
            val nameConditions = "(($title) OR ($desc))"
            whereClause.append(if (whereClause.isNotEmpty()) " AND " else "").append(" ").append(nameConditions)
        }

        var query: String = "SELECT * FROM " + BookmarkColumns.INSTANCE.tableName
        val where = whereClause.toString().trim()
        if (where.isNotEmpty())
            query += " WHERE $where;"

        val cursor = rawQuery(query, selectionArgs.toTypedArray())
        if (cursor != null && cursor.count > 0) {
            // Rows are numbered from 1 in cursor order. With no ORDER BY, that is whatever order
            // SQLite returns.
            var i = 1
            // Rewinds to before the first row so that the first moveToNext lands on row 0.
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                tracks.add(readRingtone(cursor, i))
                i++
            }
        }
        // Closes the cursor whether or not it had rows; the ?. skips the close when the query
        // failed.
        cursor?.close()
        return tracks
    }

    /**
     * search filters rows by words, excludeApp drops one app id, and order is appended verbatim
     * after the WHERE part. order must therefore be a complete clause such as an ORDER BY, or
     * empty.
     */
    fun queryListItems(excludeApp: String, search: String, order: String): ArrayList<AdData> {
        val listItems: ArrayList<AdData> = ArrayList()
        val whereClause = StringBuilder()
        val selectionArgs = ArrayList<String>()
        var query = "SELECT * FROM " + ListItemTable.INSTANCE.tableName + " "

        val trimmedSearch = search.trim()
        if (trimmedSearch.isNotEmpty()) {
            val filter = trimmedSearch.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            var categoryConditions = ""
            var titleConditions = ""
            var imageConditions = ""

            for (filterPart in filter) {
                // A row matches when every word appears in its category, or every word appears in
                // its title, or every word appears in its image value. Each condition after the
                // first gets an AND separator.
                categoryConditions += (if (categoryConditions.isNotEmpty()) " AND " else "") + "${ListItemTable.INSTANCE.tableName}.${ListItemTable.INSTANCE.categoryColumn} like ?"
                titleConditions += (if (titleConditions.isNotEmpty()) " AND " else "") + "${ListItemTable.INSTANCE.tableName}.${ListItemTable.INSTANCE.titleColumn} like ?"
                imageConditions += (if (imageConditions.isNotEmpty()) " AND " else "") + "${ListItemTable.INSTANCE.tableName}.${ListItemTable.INSTANCE.imageColumn} like ?"
            }

            // One set of words for each of the three column groups, in placeholder order
            val likeArgs = filter.map { "%$it%" }
            repeat(3) { selectionArgs.addAll(likeArgs) }

            val subConditions = "(($categoryConditions) OR ($titleConditions) OR ($imageConditions))"
            whereClause.append(if (whereClause.isNotEmpty()) " AND " else "").append(subConditions)
        }

        val pkg = excludeApp.trim()
        // pkg is bound without wildcards, so NOT LIKE excludes only an app id equal to pkg,
        // ignoring ASCII case, unless pkg itself contains % or _.
        val excludeCondition = if (pkg.isNotEmpty()) "(${ListItemTable.INSTANCE.appIdColumn}" + " NOT LIKE ?)" else ""

        val whereClause2 = StringBuilder()
        // The search group comes before the exclusion, matching selectionArgs, where pkg is added
        // after the three sets of words.
        if (whereClause.isNotEmpty() || excludeCondition.isNotEmpty()) {
            if (whereClause.isNotEmpty())
                whereClause2.append(if (whereClause2.isNotEmpty()) " AND " else "").append(whereClause)

            if (excludeCondition.isNotEmpty()) {
                whereClause2.append(if (whereClause2.isNotEmpty()) " AND " else "").append(excludeCondition)
                selectionArgs.add(pkg)
            }

            query += " WHERE $whereClause2"
        }

        // order is appended even when there is no WHERE clause.
        query += " $order"

        val cursor = rawQuery(query, selectionArgs.toTypedArray())
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                listItems.add(readListItem(cursor))
            }
        }
        cursor?.close()
        return listItems
    }

    /**
     * Deletes every pending task whose task code equals type, returning the count or -1.
     */
    fun deleteTasksByType(type: Int): Int {
        return delete(PendingTaskColumns.INSTANCE.tableName, PendingTaskColumns.INSTANCE.taskColumn + "=?", arrayOf(type.toString()))
    }

    fun insertNotification(contentValues: ContentValues): Long {
        return insert(NotificationItemColumns.INSTANCE.tableName, null, contentValues)
    }

    /**
     * Marks the transaction successful before ending it, so all writes since beginTransaction are
     * committed together. Call it only after beginTransaction.
     */
    fun endTransaction() {
        database?.setTransactionSuccessful()
        database?.endTransaction()
    }

    fun deleteNotification(id: Int): Int {
        // Matches rows on a column literally named id.
        return delete(NotificationItemColumns.INSTANCE.tableName, "id=?", arrayOf(id.toString()))
    }

    fun insertListItem(contentValues: ContentValues): Long {
        return insert(ListItemTable.INSTANCE.tableName, null, contentValues)
    }

    /**
     * Returns every pending task in the order the query yields them, or an empty list when the
     * query fails or the table is empty.
     */
    fun getAllTasks(): ArrayList<NotificationAction> {
        val tasks = ArrayList<NotificationAction>()
        val query = "SELECT * FROM " + PendingTaskColumns.INSTANCE.tableName
        val cursor = rawQuery(query, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                tasks.add(readTask(cursor))
            }
        }
        cursor?.close()
        return tasks
    }

    fun insertRingtone(contentValues: ContentValues): Long {
        return insert(BookmarkColumns.INSTANCE.tableName, null, contentValues)
    }

    /**
     * Returns every ad config row, or an empty list on failure.
     */
    fun getAllAds(): ArrayList<AdSpec> {
        val ads = ArrayList<AdSpec>()
        val query = "SELECT * FROM " + AdConfigTable.INSTANCE.tableName
        val cursor = rawQuery(query, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                ads.add(readAd(cursor))
            }
        }
        cursor?.close()
        return ads
    }

    fun insertAd(contentValues: ContentValues): Long {
        return insert(AdConfigTable.INSTANCE.tableName, null, contentValues)
    }

    /**
     * Ordering by id descending puts the highest id first.
     */
    fun getAllNotifications(): ArrayList<NotificationItem> {
        val notifications = ArrayList<NotificationItem>()
        val query = "SELECT * FROM ${NotificationItemColumns.INSTANCE.tableName}" +
                " ORDER BY ${NotificationItemColumns.INSTANCE.idColumn} DESC"
        val cursor = rawQuery(query, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                notifications.add(readNotification(cursor))
            }
        }
        cursor?.close()
        return notifications
    }

    /**
     * Each clear method empties one whole table through deleteTable and returns the rows removed,
     * or -1.
     */
    fun clearTasks(): Int {
        return deleteTable(PendingTaskColumns.INSTANCE.tableName)
    }

    fun clearAds(): Int {
        return deleteTable(AdConfigTable.INSTANCE.tableName)
    }

    fun clearListItems(): Int {
        return deleteTable(ListItemTable.INSTANCE.tableName)
    }

    fun clearNotifications(): Int {
        return deleteTable(NotificationItemColumns.INSTANCE.tableName)
    }

    fun clearRingtones(): Int {
        return deleteTable(BookmarkColumns.INSTANCE.tableName)
    }

}
