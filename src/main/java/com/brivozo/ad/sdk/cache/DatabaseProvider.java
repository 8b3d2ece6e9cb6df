/*
 * Hands out writable and readable SQLite database handles.
 */
package com.brivozo.ad.sdk.cache;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {

    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();

}
