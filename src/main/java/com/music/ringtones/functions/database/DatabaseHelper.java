/*
 * Opens the SQLite file and builds or rebuilds its five tables by calling each table singleton in
 * turn. SQLiteOpenHelper calls onCreate once, when the file has no schema yet. It calls onUpgrade
 * or onDowngrade when the stored version differs from the one passed here. Both paths end in the
 * same drop-and-recreate of every table.
 */
package com.music.ringtones.functions.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion(null);

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Intrinsics.checkParameterIsNotNull(sqLiteDatabase, "sqLiteDatabase");
        // Every createTable uses IF NOT EXISTS, so the call order does not matter; none of the
        // tables declares a foreign key.
        NotificationItemColumns.INSTANCE.createTable(sqLiteDatabase);
        ListItemTable.INSTANCE.createTable(sqLiteDatabase);
        BookmarkColumns.INSTANCE.createTable(sqLiteDatabase);
        AdConfigTable.INSTANCE.createTable(sqLiteDatabase);
        PendingTaskColumns.INSTANCE.createTable(sqLiteDatabase);
    }

    public DatabaseHelper(Context context) {
        // The file name is "docs.db", there is no cursor factory, and the schema version is 1;
        // raising this number is what triggers onUpgrade on existing installs.
        super(context, "docs.db", null, 1);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // SQLiteOpenHelper's default onDowngrade throws, so routing a downgrade into onUpgrade
        // rebuilds the tables instead of failing to open.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // Each upgrade drops its own table and recreates it, so every version change leaves all
        // five tables empty.
        NotificationItemColumns.INSTANCE.upgrade(db, oldVersion, newVersion);
        ListItemTable.INSTANCE.upgrade(db, oldVersion, newVersion);
        BookmarkColumns.INSTANCE.upgrade(db, oldVersion, newVersion);
        AdConfigTable.INSTANCE.upgrade(db, oldVersion, newVersion);
        PendingTaskColumns.INSTANCE.upgrade(db, oldVersion, newVersion);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
