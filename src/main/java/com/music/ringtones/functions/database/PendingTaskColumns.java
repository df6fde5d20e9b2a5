/*
 * Defines the schema of the action table as a singleton, with columns for an id, an integer task
 * code and a url. createTable and upgrade follow the same create and drop-then-create pattern as
 * the other table classes. The getters return the names used in queries.
 */
package com.music.ringtones.functions.database;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class PendingTaskColumns {
    public static final PendingTaskColumns INSTANCE = new PendingTaskColumns();
    private static String idColumn = "id";
    private static String tableName = "action";
    private static String taskColumn = "task";
    private static String urlColumn = "url";

    private PendingTaskColumns() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final void createTable(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // task is an INTEGER that defaults to 0 and url is text that defaults to ''; id is an
        // INTEGER PRIMARY KEY that SQLite fills in when it is left out.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + ("`" + idColumn + "` INTEGER PRIMARY KEY,") + ("`" + taskColumn + "` INTEGER NOT NULL DEFAULT 0,") + ("`" + urlColumn + "` TEXT NOT NULL DEFAULT '');"));
    }

    public final void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        StringBuilder sb = new StringBuilder();
        sb.append("drop table if exists ");
        sb.append(tableName);
        sb.append(";");
        // Upgrading ignores the versions and deletes any rows still stored before the table is
        // rebuilt.
        db.execSQL(sb.toString());
        createTable(db);
    }

    public final String getIdColumn() {
        return idColumn;
    }

    public final String getTaskColumn() {
        return taskColumn;
    }

    public final String getUrlColumn() {
        return urlColumn;
    }
}
