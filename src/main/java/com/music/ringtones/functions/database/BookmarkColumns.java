/*
 * Defines the schema of the ringtones table as a singleton, the same way as the other table
 * classes. Names are held in static fields, createTable builds the CREATE TABLE statement from
 * them, and upgrade drops the table and creates it again. The getters hand out the column names
 * for queries elsewhere.
 */
package com.music.ringtones.functions.database;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkColumns {
    public static final BookmarkColumns INSTANCE = new BookmarkColumns();
    private static String bookmarkColumn = "bookmark";
    private static String englishColumn = "english";
    private static String fileColumn = "file";
    private static String idColumn = "id";
    private static String localColumn = "local";
    private static String readColumn = "read";
    private static String tableName = "ringtones";

    private BookmarkColumns() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final void createTable(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out; the
        // text columns default to '' and the read and bookmark flags default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + ("`" + idColumn + "` INTEGER PRIMARY KEY,") + ("`" + fileColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + englishColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + localColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + readColumn + "` INTEGER NOT NULL DEFAULT 0,") + ("`" + bookmarkColumn + "` INTEGER NOT NULL DEFAULT 0);"));
    }

    public final void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        StringBuilder sb = new StringBuilder();
        sb.append("drop table if exists ");
        sb.append(tableName);
        sb.append(";");
        // The versions are ignored, so any version change deletes every stored row before the
        // table is recreated.
        db.execSQL(sb.toString());
        createTable(db);
    }

    public final String getIdColumn() {
        return idColumn;
    }

    public final String getFileColumn() {
        return fileColumn;
    }

    public final String getEnglishColumn() {
        return englishColumn;
    }

    public final String getLocalColumn() {
        return localColumn;
    }

    public final String getReadColumn() {
        return readColumn;
    }

    public final String getBookmarkColumn() {
        return bookmarkColumn;
    }
}
