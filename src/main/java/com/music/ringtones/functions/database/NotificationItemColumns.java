/*
 * Defines the schema of the push_notifications table as a singleton. Column and table names sit in
 * static fields and feed both the CREATE TABLE statement and the getters that queries use. upgrade
 * drops the table and recreates it, so stored notifications do not survive a version change.
 */
package com.music.ringtones.functions.database;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationItemColumns {
    public static final NotificationItemColumns INSTANCE = new NotificationItemColumns();
    private static String bodyColumn = "body";
    private static String ctaColumn = "cta";
    private static String iconColumn = "icon";
    private static String idColumn = "id";
    private static String imageColumn = "image";
    private static String statusColumn = "status";
    private static String tableName = "push_notifications";
    private static String timeColumn = "time";
    private static String titleColumn = "title";
    private static String urlColumn = "url";

    private NotificationItemColumns() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final void createTable(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so a newer notification
        // always gets a larger id. The declared type LONG gives the time column NUMERIC affinity,
        // so integer timestamps are stored as integers; the other columns are text and default to
        // ''.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + ("`" + idColumn + "` INTEGER PRIMARY KEY AUTOINCREMENT,") + ("`" + timeColumn + "` LONG NOT NULL DEFAULT 0,") + ("`" + titleColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + bodyColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + urlColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + iconColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + ctaColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + imageColumn + "` TEXT NOT NULL DEFAULT '');"));
    }

    public final void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        StringBuilder sb = new StringBuilder();
        sb.append("drop table if exists ");
        sb.append(tableName);
        sb.append(";");
        // The version arguments are not read; every change of schema version drops all
        // notifications.
        db.execSQL(sb.toString());
        createTable(db);
    }

    public final String getIdColumn() {
        return idColumn;
    }

    public final String getTimeColumn() {
        return timeColumn;
    }

    public final String getTitleColumn() {
        return titleColumn;
    }

    public final String getBodyColumn() {
        return bodyColumn;
    }

    public final String getIconColumn() {
        return iconColumn;
    }

    public final String getImageColumn() {
        return imageColumn;
    }

    public final String getUrlColumn() {
        return urlColumn;
    }

    public final String getCtaColumn() {
        return ctaColumn;
    }
}
