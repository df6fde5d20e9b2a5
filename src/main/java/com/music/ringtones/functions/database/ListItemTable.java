/*
 * Defines the schema of the more_apps table as a singleton. Table and column names are held in
 * static fields, and createTable joins them into one CREATE TABLE statement. upgrade drops the
 * table and creates it again, and the getters expose each column name so queries match the schema.
 */
package com.music.ringtones.functions.database;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemTable {
    public static final ListItemTable INSTANCE = new ListItemTable();
    private static String appIdColumn = "appid";
    private static String appUrlColumn = "appurl";
    private static String categoryColumn = "category";
    private static String containsColumn = "contains";
    private static String downloadsColumn = "downloads";
    private static String imageColumn = "image";
    private static String reviewsColumn = "reviews";
    private static String starsColumn = "stars";
    private static String tableName = "more_apps";
    private static String titleColumn = "title";

    private ListItemTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final void createTable(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // No primary key is declared, so nothing stops two rows with the same appid; the text
        // columns default to '', reviews is INTEGER with default 0, and stars is REAL with default
        // 0, so fractional ratings keep their decimals.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + ("`" + appIdColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + appUrlColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + titleColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + categoryColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + containsColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + downloadsColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + imageColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + reviewsColumn + "` INTEGER NOT NULL DEFAULT 0,") + ("`" + starsColumn + "` REAL NOT NULL DEFAULT 0);"));
    }

    /**
     * Both version numbers are ignored: dropping the table loses all rows, and createTable then
     * leaves it empty.
     */
    public final void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        StringBuilder sb = new StringBuilder();
        sb.append("drop table if exists ");
        sb.append(tableName);
        sb.append(";");
        db.execSQL(sb.toString());
        createTable(db);
    }

    public final String getAppIdColumn() {
        return appIdColumn;
    }

    public final String getAppUrlColumn() {
        return appUrlColumn;
    }

    public final String getTitleColumn() {
        return titleColumn;
    }

    public final String getCategoryColumn() {
        return categoryColumn;
    }

    public final String getContainsColumn() {
        return containsColumn;
    }

    public final String getDownloadsColumn() {
        return downloadsColumn;
    }

    public final String getImageColumn() {
        return imageColumn;
    }

    public final String getReviewsColumn() {
        return reviewsColumn;
    }

    public final String getStarsColumn() {
        return starsColumn;
    }
}
