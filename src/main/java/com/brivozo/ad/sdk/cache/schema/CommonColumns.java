/*
 * Column names shared by tables: row id, creation time, three ext columns.
 */
package com.brivozo.ad.sdk.cache.schema;

public interface CommonColumns {
    String COLUMN_ID = "_id";
    String COLUMN_CREATE_AT = "_create_at";
    String COLUMN_EXT = "_ext";
    String COLUMN_EXT1 = "_ext1";
    String COLUMN_EXT2 = "_ext2";
}
