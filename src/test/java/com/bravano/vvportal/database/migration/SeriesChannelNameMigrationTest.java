/*
 * Robolectric tests for SeriesChannelNameMigration.migrateDataInBackground against a file database
 * that a test Helper builds and DbManager shares. Before each test the IO scheduler is replaced by
 * the trampoline, so the background work finishes before the call returns. RxJavaPlugins is reset
 * afterwards. One test checks the synced rows and that the migration closes the database. The
 * other checks that a failure is logged and that the migration releases only its own open.
 */
package com.bravano.vvportal.database.migration;

import static com.bravano.vvportal.database.migration.MigrationTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bravano.vvportal.database.access.core.DbManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameMigrationTest {
    /** The app's helper: onCreate builds the tables. */
    private static class Helper extends SQLiteOpenHelper {
        Helper() {
            // With version 1 and an empty onUpgrade, only onCreate ever builds the schema. It
            // builds just the three tables the sync reads and writes.
            super(RuntimeEnvironment.getApplication(), "portal.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ChannelMigration.createTable(db);
            SeriesMigration.createTable(db);
            SeriesChannelNameMigration.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Before
    public void runBackgroundWorkInPlace() {
        // Without this, work scheduled on Schedulers.io() would run on another thread, and the
        // assertions could run before it finishes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void migrationFillsSeriesChannelNamesForTheAppAndReleasesDatabase() {
        Helper helper = new Helper();
        DbManager.initializeInstance(helper);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Series 3 is given no series_app_id. The expected row with page 30 shows that its
        // default, 1481604118, is the app the migration syncs.
        db.execSQL("INSERT INTO series(series_id, series_page_id) VALUES (?, ?)", new Object[]{3, 30});
        db.execSQL("INSERT INTO series(series_id, series_app_id, series_page_id) VALUES (?, ?, ?)",
                new Object[]{4, 9, 40});
        // Series 4 belongs to app 9, so its channel "Other app" must not be copied.
        db.execSQL("INSERT INTO channel(channel_series_id, channel_name) VALUES (?, ?), (?, ?)",
                new Object[]{"3", "News", "4", "Other app"});
        // A stale row for the synced app must be gone afterwards, which shows that the old rows
        // are deleted first.
        db.execSQL("INSERT INTO series_channel_name VALUES (?, ?, ?)", new Object[]{99, 1481604118, "stale"});

        SeriesChannelNameMigration.migrateDataInBackground();

        // The migration's open was the only one, so its close brings the count to zero and closes
        // the same database object that the helper handed out.
        assertFalse(db.isOpen());
        assertEquals(List.of("30|1481604118|News"),
                query(helper.getReadableDatabase(), "SELECT * FROM series_channel_name"));
    }

    @Test
    public void failingSyncIsLoggedAndReleasesOnlyItsOwnOpen() {
        Helper helper = new Helper();
        DbManager.initializeInstance(helper);
        // The test holds its own open, so the count is 1 before the migration opens and 1 again
        // after it releases its open.
        DbManager.getInstance().openDatabase();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Without its target table, the sync's first DELETE throws SQLiteException.
        db.execSQL("DROP TABLE series_channel_name");

        SeriesChannelNameMigration.migrateDataInBackground();

        ShadowLog.LogItem logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.ERROR, logged.type);
        assertTrue(logged.throwable instanceof SQLiteException);
        assertTrue(db.isOpen());
        // Releasing the test's own open drops the count to zero, which closes the database.
        DbManager.getInstance().closeDatabase();
        assertFalse(db.isOpen());
    }
}
