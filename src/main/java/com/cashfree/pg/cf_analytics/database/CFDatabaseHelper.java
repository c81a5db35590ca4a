/*
 * Creates the SQLite analytics database with tables for payment events, user events and user
 * exceptions, and rebuilds those tables when the version changes.
 */
package com.cashfree.pg.cf_analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database. "_id" holds the payment token in every table.
 */
public class CFDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "cf_analytics.db";
    /**
     * Raising this runs onUpgrade on existing databases, which deletes every stored row.
     */
    public static final int DATABASE_VERSION = 1;

    public CFDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table has a primary key or unique constraint, so several rows may share an _id.
        db.execSQL("CREATE TABLE PAYMENT_EVENT (_id TEXT, environment TEXT, sdk_version TEXT, "
                + "release_version TEXT, source TEXT, request_id TEXT, contexts TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE USER_EVENT (_id TEXT, name TEXT, network_type TEXT, free_ram TEXT, "
                + "timestamp INTEGER, extra_params TEXT)");
        db.execSQL("CREATE TABLE USER_EXCEPTION (_id TEXT, exception_level TEXT, exception_culprit TEXT, "
                + "timestamp INTEGER, exception_values TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all three tables before recreating them; IF EXISTS keeps a missing table from
        // failing the upgrade.
        db.execSQL("DROP TABLE IF EXISTS PAYMENT_EVENT");
        db.execSQL("DROP TABLE IF EXISTS USER_EVENT");
        db.execSQL("DROP TABLE IF EXISTS USER_EXCEPTION");
        onCreate(db);
    }
}
