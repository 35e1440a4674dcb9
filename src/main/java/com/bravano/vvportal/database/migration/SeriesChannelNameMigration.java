/*
 * Creates the series_channel_name table, which stores a name text per page id and target app id,
 * and starts a background data fill. migrateDataInBackground opens the shared database through
 * DbManager, runs AppDataSync.sync with the fixed app id 1481604118, logs any failure and then
 * closes the database. All of this runs on the RxJava io scheduler, so the caller returns at once.
 */
package com.bravano.vvportal.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.core.DbManager;
import com.bravano.vvportal.database.access.core.DbWrapper;
import com.bravano.vvportal.logs.Logger;
import com.bravano.vvportal.sync.AppDataSync;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameMigration {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(page_id INTEGER DEFAULT 0," +
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT '')");
        // The index covers lookups by page_id alone or by page_id and target_app_id together.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON " +
                "series_channel_name(page_id,target_app_id)");
    }

    // Runs the app data sync on a background scheduler and always releases the database afterwards
    @SuppressLint("CheckResult")
    public static void migrateDataInBackground() {
        // The returned Disposable is not kept; the CheckResult suppression silences that lint
        // warning. Exceptions from sync are caught inside, so the subscribe error handler sees
        // only failures thrown before the try, such as from openDatabase.
        Completable.create(emitter -> {
            DbWrapper dbWrapper = DbManager.getInstance().openDatabase();
            try {
                AppDataSync.sync(dbWrapper, 1481604118);
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                // Because this runs in finally, every openDatabase that returned is matched by a
                // closeDatabase, even when sync throws.
                DbManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, Logger::logError);
    }
}
