/*
 * Creates the series table and adds its later columns on older installs. createTable declares
 * every column, including those the add methods introduce, and builds two indexes: one on
 * series_id, and one on series_page_id through createIndex. Upgrade code runs the add methods
 * against an existing table. createIndex is kept separate so it can run there once series_page_id
 * exists.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {
    public static void createTable(SQLiteDatabase db) {
        // series_app_id defaults to the literal 1481604118, so a row inserted without an app id
        // gets that value.
        db.execSQL("CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER  DEFAULT 1481604118," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0)");
        // This index serves lookups of a single series by series_id.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createIndex(db);
    }

    /**
     * Needs the series_page_id column, so on an upgrade run it after addIntroAndPageIdColumns or
     * CREATE INDEX fails on the unknown column. With no IF NOT EXISTS, a second run fails because
     * the index name is already taken.
     */
    public static void createIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addValidPeriodColumn(SQLiteDatabase db) {
        // Like each add method here, this fails if the column already exists, as it does on a
        // table from createTable.
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        // series_page_id starts at 0 for old rows, so they all share one key in the page index
        // until real values are written.
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addAppIdColumn(SQLiteDatabase db) {
        // Every series row already stored takes the literal 1481604118 as its app id.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1481604118");
    }
}
