/*
 * Gives process-wide access to the cache database. getInstance lazily builds a single provider
 * using double-checked locking on the volatile field. That provider owns a CacheOpenHelper for
 * internal_sdk.db at version 1. Both accessors go through the helper; if it throws
 * SQLiteException, they log it and open the file directly by its path.
 */
package com.brivozo.ad.sdk.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivozo.ad.sdk.AdLog;

public class SqliteDatabaseProvider implements DatabaseProvider {
    @SuppressLint("StaticFieldLeak")
    private static volatile SqliteDatabaseProvider instance;
    private Context context;
    private CacheOpenHelper helper;
    private static final String DB_NAME = "internal_sdk.db";
    /**
     * Raising this value makes onUpgrade drop and recreate the cache table, which loses every
     * stored entry.
     */
    private static final int DB_VERSION = 1;


    private SqliteDatabaseProvider(Context context) {
        this.context = context;
        this.helper = new CacheOpenHelper(this.context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The context from the first call is kept for the life of the process, and later arguments are
     * ignored. SqliteObjectCache passes the application context here.
     */
    public static SqliteDatabaseProvider getInstance(Context context) {
        if (null == instance) {
            synchronized (SqliteDatabaseProvider.class) {
                if (null == instance) {
                    instance = new SqliteDatabaseProvider(context);
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return null != helper ? helper.getWritableDatabase() : null;
        } catch (SQLiteException e) {
            AdLog.printMessage(e.toString());
            // Opening directly skips the helper's onCreate and onUpgrade, so the table may not
            // exist; an exception thrown here reaches the caller.
            return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            return null != helper ? helper.getReadableDatabase() : null;
        } catch (SQLiteException e) {
            AdLog.printMessage(e.toString());
            return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }

    }
}
