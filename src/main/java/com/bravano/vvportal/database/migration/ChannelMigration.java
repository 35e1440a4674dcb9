/*
 * Creates the channel table and adds its columns step by step on older installs. The full CREATE
 * TABLE text and the index text live in private helpers, so both createTable overloads, one for
 * the platform SQLiteDatabase and one for the SQLCipher one, produce the same schema. Each add
 * method issues ALTER TABLE for columns that channelTableSql already declares. These methods
 * therefore apply only to a table built before those columns existed, and on a freshly created
 * table they fail on the duplicate column name. Which of them run, and in what order, is up to the
 * caller.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {
    private static String channelIndexSql() {
        // Index order is location, then order, then id, so a query filtering on channel_location
        // and sorting by channel_order can use it.
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    public static void createTable(SQLiteDatabase db) {
        // The table must exist before its index can be created, so this order is fixed.
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Parameters come in a different order from the category migrations: appIdentifier, then
     * companyIdentifier, then companyId, so positional arguments are easy to swap. The company id
     * goes into column channel_company, not a column ending in _id. Strings are quoted through
     * sqlEscapeString, while the int is appended as a plain number.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        // Existing channel rows all receive the literal 1481604118 as their app id.
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1481604118");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    /**
     * Runs the same statements through SQLCipher's database class, so an encrypted database gets
     * the identical schema.
     */
    public static void createTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Every column the add methods introduce also appears here, so a new install and an upgraded
     * one end with the same columns. An upgraded table holds the added columns at the end, so code
     * should read columns by name, not position.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +
                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +
                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT '')";
    }

    public static void addPageLineCountColumn(SQLiteDatabase db) {
        // Existing rows read 0 for the new column.
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    public static void addPageAndStyleColumns(SQLiteDatabase db) {
        // SQLite adds one column per ALTER TABLE statement, so each column needs its own execSQL.
        // If a later statement fails, the earlier columns stay unless the caller wraps the call in
        // a transaction.
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    public static void addPicturePositionColumn(SQLiteDatabase db) {
        // Existing rows read picture_position 0.
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    public static void addSecondNameAndSplitColumns(SQLiteDatabase db) {
        // The second name defaults to '' and the split flags to 0 for rows already stored.
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    public static void addInsideSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        // View counters and show style are added in the same step as the inside split columns, so
        // a table that has one of these groups has the other.
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }
}
