/*
 * Creates rel_web_url_series, which links web url ids to series, with an order and a service type
 * and id. createTable builds the current layout. createLegacyTable builds the older one without
 * app_id and series_secondary_status, which addColumns then appends.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class WebUrlSeriesMigration {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1481604118)");
        // Leading with web_url_id, the index serves finding the series linked to one web url,
        // optionally narrowed by series and service.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON " +
                "rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0)");
        // Same index name and columns as createTable, so both layouts are searched the same way.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON " +
                "rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void addColumns(SQLiteDatabase db) {
        // Here app_id defaults to 0, while createTable declares it with default 1481604118. An
        // insert that omits app_id therefore stores a different value depending on which path
        // built the table.
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
