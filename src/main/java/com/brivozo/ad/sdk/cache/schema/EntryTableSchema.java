/*
 * Describes the table that backs the object cache. createSql assembles the create statement from
 * the shared column names plus a key column and a data column. dropSql, inherited from
 * TableSchema, uses tableName.
 */
package com.brivozo.ad.sdk.cache.schema;

public class EntryTableSchema extends TableSchema {

    public class EntryColumns implements CommonColumns {
        public static final String OBJECT_KEY = "_object_key";
        public static final String OBJECT_DATA = "_object_data";
    }

    public static final String TABLE_NAME = "entry_table";

    @Override
    public String createSql() {
        StringBuilder builder = new StringBuilder();
        // _id autoincrements, and _create_at is an integer that SqliteObjectCache fills with epoch
        // milliseconds. Key and data are not null, so an insert missing either fails.
        builder.append("create table ").append(TABLE_NAME).append(" (")
                .append(CommonColumns.COLUMN_ID).append(" integer primary key autoincrement, ")
                .append(CommonColumns.COLUMN_CREATE_AT).append(" integer,")
                .append(EntryColumns.OBJECT_KEY).append(" text not null,")
                .append(EntryColumns.OBJECT_DATA).append(" text not null,")
                .append(CommonColumns.COLUMN_EXT).append(" text,")
                .append(CommonColumns.COLUMN_EXT1).append(" text,")
                .append(CommonColumns.COLUMN_EXT2).append(" text").append(");");
        return builder.toString();
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }


}
