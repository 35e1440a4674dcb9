/*
 * Creates and upgrades category_new, the top-level category table stored by id and channel.
 * createTable builds the full schema with company and app columns. createLegacyTable builds the
 * older schema, which addCompanyAndAppColumns later extends to the same columns, using the values
 * passed in as defaults for rows already stored.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')");
        // Leading with category_id, this index serves lookups by id, by id and channel, or by
        // those plus order.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON " +
                "category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Call only on a table built by createLegacyTable, since after createTable these columns exist
     * and ALTER TABLE ADD fails. The parameter order (companyId, companyIdentifier, appIdentifier)
     * matches CategoryChildMigration but not ChannelMigration.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        // The literal 1481604118 becomes the app id of every row already in the table.
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1481604118");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')");
        // Same index name and columns as createTable, so queries run the same way on a legacy
        // table.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON " +
                "category_new(category_id,category_channel_id,category_order)");
    }
}
