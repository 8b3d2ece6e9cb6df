/*
 * Builds and rebuilds the SQLite schema for the object cache. SQLiteOpenHelper calls onCreate when
 * the database file is new and onUpgrade when the stored version differs from the requested one.
 * Both go through createTables and dropTables, which run the statements produced by
 * EntryTableSchema.
 */
package com.brivozo.ad.sdk.cache;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivozo.ad.sdk.cache.schema.EntryTableSchema;

class CacheOpenHelper extends SQLiteOpenHelper {

    CacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A null error handler makes the platform fall back to its default handling for corrupted
        // databases.
        super(context, name, factory, version, null);
    }

    public CacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }


    private synchronized void createTables(SQLiteDatabase db) {
        try {
            if (null != db) {
                db.execSQL(new EntryTableSchema().createSql());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void dropTables(SQLiteDatabase db) {
        try {
            if (null != db) {
                db.execSQL(new EntryTableSchema().dropSql());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every cached row, because the table is dropped and recreated
        // empty with no migration of data.
        if (oldVersion != newVersion) {
            dropTables(db);
            createTables(db);
        }
    }
}
