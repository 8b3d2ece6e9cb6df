/*
 * Stores Serializable objects in entry_table as Java-serialized byte arrays keyed by a string.
 * putObject deletes any row for the key, serializes the object and inserts a new row holding the
 * bytes and the current time in milliseconds. getObject queries by key, reads the data column of
 * the first row and deserializes it. Both reach SQLite through getDatabase, which lazily obtains
 * the shared SqliteDatabaseProvider and caches one writable database per instance. Failures inside
 * get and put are printed rather than thrown.
 */
package com.brivozo.ad.sdk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivozo.ad.sdk.cache.schema.EntryTableSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SqliteObjectCache implements ObjectCache {
    private Context context;
    private DatabaseProvider databaseProvider;
    private SQLiteDatabase database;

    public SqliteObjectCache(Context context) {
        this.context = context;
        this.databaseProvider = null;
        this.database = null;

        // The database is opened eagerly, so an exception from the provider's direct-open fallback
        // propagates out of this constructor.
        getDatabase();
    }

    private SQLiteDatabase getDatabase() {
        // The handle is fetched again only while either field is null, for example when the
        // provider returned null.
        if (null == database || null == databaseProvider) {
            databaseProvider = SqliteDatabaseProvider.getInstance(context.getApplicationContext());
            database = databaseProvider.getWritableDatabase();
        }
        return database;
    }

    private void deleteByKey(String keyValue) {
        try {
            SQLiteDatabase db = getDatabase();
            String whereClause = EntryTableSchema.EntryColumns.OBJECT_KEY + "=?";
            db.delete(EntryTableSchema.TABLE_NAME, whereClause, new String[]{keyValue});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Serializable getObject(String key) {
        ByteArrayInputStream bin = null;
        ObjectInputStream objectInput = null;
        Cursor cursor = null;
        Serializable value = null;
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.rawQuery("select * from " + EntryTableSchema.TABLE_NAME + " where " + EntryTableSchema.EntryColumns.OBJECT_KEY + " =? ", new String[]{key});
            // A missing key gives null. If several rows match, only the first row returned is
            // read.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(EntryTableSchema.EntryColumns.OBJECT_DATA);
                byte[] data = cursor.getBlob(index);
                bin = new ByteArrayInputStream(data);
                // Bytes that fail to deserialize, or that hold an object which is not
                // Serializable, are printed and the method returns null.
                try {
                    objectInput = new ObjectInputStream(bin);
                    value = (Serializable) objectInput.readObject();
                    objectInput.close();
                    bin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return value;
    }

    @Override
    public void putObject(Serializable object, String key) {
        // Deleting first keeps each key to one row as long as the delete succeeds. A failed delete
        // is swallowed and can leave an older row, which getObject may read instead.
        deleteByKey(key);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(bout);
            // If serialization fails, no row is inserted, but the old row is already deleted. For
            // example, when key "a" held a value and this write throws, getObject("a") then
            // returns null.
            outputStream.writeObject(object);
            outputStream.flush();
            byte[] result = bout.toByteArray();
            ContentValues values = new ContentValues();
            values.put(EntryTableSchema.EntryColumns.OBJECT_KEY, key);
            values.put(EntryTableSchema.EntryColumns.OBJECT_DATA, result);
            values.put(EntryTableSchema.EntryColumns.COLUMN_CREATE_AT, System.currentTimeMillis());
            outputStream.close();
            bout.close();

            SQLiteDatabase db = getDatabase();
            db.insert(EntryTableSchema.TABLE_NAME, EntryTableSchema.EntryColumns.COLUMN_CREATE_AT, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
