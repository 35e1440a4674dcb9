/*
 * Robolectric tests that check each migration class against the table its createTable builds. One
 * test lists what all createTable methods put in sqlite_master. The others apply chains of upgrade
 * steps to an older table, then require the same column names and types as a freshly created
 * table, plus the values filled into existing rows. The query helper flattens rows to strings, so
 * whole results compare with one assertEquals.
 */
package com.bravano.vvportal.database.migration;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * This is an in-memory database. JUnit builds a new test object for each test, so every test
     * starts with an empty db.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Test
    public void createTablesBuildTablesAndIndexes() {
        CategoryMigration.createTable(db);
        CategoryChildMigration.createTable(db);
        ChannelMigration.createTable(db);
        SeriesMigration.createTable(db);
        WebUrlSeriesMigration.createTable(db);
        SeriesChannelNameMigration.createTable(db);
        // The expected list is every sqlite_master name in sorted order: the six tables and the
        // tbl_ entries. The 'android%' filter drops the platform's own android_ tables.
        assertEquals(List.of("category_child_new", "category_new", "channel", "rel_web_url_series",
                        "series", "series_channel_name", "tbl_category_child_new_id_ci_pi_or",
                        "tbl_category_new_id_ci_or", "tbl_channel_l_o_ci", "tbl_rel_web_url_series_id_ty_or_st_si",
                        "tbl_series_channel_name_pi_tai", "tbl_series_pi", "tbl_series_si"),
                query(db, "SELECT name FROM sqlite_master WHERE name NOT LIKE 'android%' ORDER BY name"));
    }

    @Test
    public void sqlCipherChannelTableMatchesPlatformOne() {
        // A second in-memory database, read back through the platform class after the
        // SQLCipher-typed createTable overload writes into it.
        SQLiteDatabase cipherBacked = SQLiteDatabase.create(null);
        ChannelMigration.createTable(db);
        ChannelMigration.createTable(new net.sqlcipher.database.SQLiteDatabase(cipherBacked));
        // This reads the stored CREATE statements of the table and everything on it, ordered by
        // name. Any difference between the two createTable overloads in columns, defaults or
        // indexes fails the test.
        String schema = "SELECT sql FROM sqlite_master WHERE tbl_name = 'channel' ORDER BY name";
        assertEquals(query(db, schema), query(cipherBacked, schema));
    }

    @Test
    public void legacyCategoryUpgradeGivesRowsCompanyAndAppValues() {
        CategoryMigration.createLegacyTable(db);
        db.execSQL("INSERT INTO category_new(category_id) VALUES (?)", new Object[]{5});
        // Adding the columns to a table that already holds a row must fill that row. The app id is
        // not an argument, so the expected 1481604118 comes from the migration itself.
        CategoryMigration.addCompanyAndAppColumns(db, 7, "com.acme", "com.acme.reader");
        assertEquals(List.of("7|com.acme|1481604118|com.acme.reader"), query(db, "SELECT category_company_id, " +
                "category_company_identifier, category_app_id, category_app_identifier FROM category_new"));
        // The sets of "name|type" strings ignore column order, because ALTER TABLE appends columns
        // at the end. Equality means the upgrade adds exactly the columns createTable has, with
        // the same types.
        assertEquals(columnsOfFresh(CategoryMigration::createTable, "category_new"), columns(db, "category_new"));
    }

    @Test
    public void legacyCategoryChildUpgradeGivesRowsCompanyAndAppValues() {
        CategoryChildMigration.createLegacyTable(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (?)", new Object[]{5});
        // This uses the same argument order and expected values as the category upgrade, on the
        // child table's prefixed columns.
        CategoryChildMigration.addCompanyAndAppColumns(db, 7, "com.acme", "com.acme.reader");
        assertEquals(List.of("7|com.acme|1481604118|com.acme.reader"), query(db, "SELECT category_child_company_id, " +
                "category_child_company_identifier, category_child_app_id, category_child_app_identifier " +
                "FROM category_child_new"));
        assertEquals(columnsOfFresh(CategoryChildMigration::createTable, "category_child_new"),
                columns(db, "category_child_new"));
    }

    @Test
    public void olderChannelTableUpgradesToCreateTableColumns() {
        db.execSQL("CREATE TABLE channel(channel_id INTEGER DEFAULT 0,channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')");
        db.execSQL("INSERT INTO channel(channel_id) VALUES (?)", new Object[]{5});
        // The argument order differs from the category migrations: app identifier, company
        // identifier, then company id.
        ChannelMigration.addCompanyAndAppColumns(db, "com.acme.reader", "com.acme", 7);
        // Each step alters the same table in turn. Only all of them together reach createTable's
        // column set, so dropping one fails the last assertion.
        ChannelMigration.addPageLineCountColumn(db);
        ChannelMigration.addPageAndStyleColumns(db);
        ChannelMigration.addPicturePositionColumn(db);
        ChannelMigration.addSecondNameAndSplitColumns(db);
        ChannelMigration.addInsideSplitColumns(db);
        assertEquals(List.of("7|com.acme|1481604118|com.acme.reader"), query(db, "SELECT channel_company, " +
                "channel_company_identifier, channel_app_id, channel_app_identifier FROM channel"));
        assertEquals(columnsOfFresh(ChannelMigration::createTable, "channel"), columns(db, "channel"));
    }

    @Test
    public void olderSeriesTableUpgradesToCreateTableColumnsAndIndexes() {
        // The older schema already carries tbl_series_si, so the createIndex below must not fail
        // when that index exists.
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("INSERT INTO series(series_id) VALUES (?)", new Object[]{5});
        SeriesMigration.addValidPeriodColumn(db);
        SeriesMigration.addSecondaryStatusColumn(db);
        SeriesMigration.addIntroAndPageIdColumns(db);
        SeriesMigration.createIndex(db);
        SeriesMigration.addShortNameColumn(db);
        SeriesMigration.addAppIdColumn(db);
        // Only the new app id column is checked for the existing row. addAppIdColumn takes no
        // value, yet it fills 1481604118.
        assertEquals(List.of("1481604118"), query(db, "SELECT series_app_id FROM series"));
        assertEquals(columnsOfFresh(SeriesMigration::createTable, "series"), columns(db, "series"));
        // This lists every index in the database, so a duplicate or extra index from the upgrade
        // steps would fail here.
        assertEquals(List.of("tbl_series_pi", "tbl_series_si"),
                query(db, "SELECT name FROM sqlite_master WHERE type = 'index' ORDER BY name"));
    }

    @Test
    public void legacyWebUrlSeriesTableUpgradesToCreateTableColumns() {
        WebUrlSeriesMigration.createLegacyTable(db);
        // No row is inserted, so only the column set is compared here and not the values in
        // existing rows.
        WebUrlSeriesMigration.addColumns(db);
        assertEquals(columnsOfFresh(WebUrlSeriesMigration::createTable, "rel_web_url_series"),
                columns(db, "rel_web_url_series"));
    }

    /** Column names with their types, in name order. */
    private static TreeSet<String> columns(SQLiteDatabase db, String table) {
        return new TreeSet<>(query(db, "SELECT name, type FROM pragma_table_info(?)", table));
    }

    private static TreeSet<String> columnsOfFresh(java.util.function.Consumer<SQLiteDatabase> createTable,
                                                  String table) {
        // A separate database, so building the reference table never clashes with the table under
        // test in db.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        createTable.accept(fresh);
        return columns(fresh, table);
    }

    /** Each row as its values joined by '|'. */
    static List<String> query(SQLiteDatabase db, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> values = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString returns null for an SQL NULL, and String.join then writes it as
                    // the text "null".
                    values.add(c.getString(i));
                }
                rows.add(String.join("|", values));
            }
        }
        return rows;
    }
}
