/*
 * Subclasses supply the name and create statement; dropSql builds a conditional drop.
 */
package com.brivozo.ad.sdk.cache.schema;

public abstract class TableSchema {

    public abstract String tableName();

    public abstract String createSql();

    public String dropSql() {
        return "drop table if exists " + tableName();
    }
}
