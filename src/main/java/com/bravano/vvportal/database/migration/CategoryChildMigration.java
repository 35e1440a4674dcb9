/*
 * Builds and upgrades the SQLite table category_child_new, which holds child categories stored by
 * id, channel and parent. createTable writes the current schema in one step, company and app
 * columns included. createLegacyTable writes the older schema without them, and
 * addCompanyAndAppColumns later extends such a table to the same column set. Both create paths
 * build the same composite index, so lookups see one layout whichever path made the table.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {
    public static void createTable(SQLiteDatabase db) {
        // Every column has a default, so an insert that names only some columns still stores 0 or
        // '' in the rest.
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')");
        // The index leads with category_child_id, so SQLite can use it for filters on the id alone
        // or on the id plus channel, parent and order; a filter on channel or parent without the
        // id cannot use it as a prefix.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON " +
                "category_child_new(category_child_id,category_channel_id,category_parent_id," +
                "category_order)");
    }

    /**
     * Valid only on a table from createLegacyTable: after createTable these four columns already
     * exist, and SQLite rejects a duplicate column. Rows already stored take the given values,
     * e.g. companyId 7 gives every old row category_child_company_id 7.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote, so it's
        // becomes 'it''s' inside the statement.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        // The app id default is the literal 1481604118, not a parameter, so every existing row
        // receives that value.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1481604118");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON " +
                "category_child_new(category_child_id,category_channel_id,category_parent_id," +
                "category_order)");
    }
}
