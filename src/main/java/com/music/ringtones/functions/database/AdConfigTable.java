/*
 * Defines the schema of the ads table as a singleton: table and column names live in static
 * fields, createTable assembles the CREATE TABLE statement from them, and upgrade drops and
 * rebuilds the table. The getters expose the same names, so callers can build queries that match
 * the schema. DatabaseHelper calls createTable and upgrade when the database is created or its
 * version changes.
 */
package com.music.ringtones.functions.database;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class AdConfigTable {
    public static final AdConfigTable INSTANCE = new AdConfigTable();
    private static String adNetworkColumn = "ad_network";
    private static String appIdColumn = "app_id";
    private static String idColumn = "id";
    private static String tableName = "ads";
    private static String unitIdColumn = "unit_id";
    private static String unitSubTypeColumn = "unit_sub_type";
    private static String unitTypeColumn = "unit_type";

    private AdConfigTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final void createTable(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // Each column is backtick-quoted and NOT NULL with a default, so an insert that leaves out
        // a column stores 0 or an empty string; IF NOT EXISTS makes a repeat call harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + ("`" + idColumn + "` INTEGER PRIMARY KEY,") + ("`" + adNetworkColumn + "` INTEGER NOT NULL DEFAULT 0,") + ("`" + unitTypeColumn + "` INTEGER NOT NULL DEFAULT 0,") + ("`" + unitSubTypeColumn + "` INTEGER NOT NULL DEFAULT 0,") + ("`" + unitIdColumn + "` TEXT NOT NULL DEFAULT '',") + ("`" + appIdColumn + "` TEXT NOT NULL DEFAULT '');"));
    }

    public final void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // oldVersion and newVersion are not read: every upgrade throws away all stored rows, and
        // createTable then leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
        createTable(db);
    }

    public final String getIdColumn() {
        return idColumn;
    }

    public final String getAdNetworkColumn() {
        return adNetworkColumn;
    }

    public final String getUnitTypeColumn() {
        return unitTypeColumn;
    }

    public final String getUnitSubTypeColumn() {
        return unitSubTypeColumn;
    }

    public final String getUnitIdColumn() {
        return unitIdColumn;
    }

    public final String getAppIdColumn() {
        return appIdColumn;
    }
}
