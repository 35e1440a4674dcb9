/*
 * Shares one database across the app by counting opens. The first openDatabase asks the helper
 * given to initializeInstance for the writable database, and later opens reuse it. The
 * closeDatabase that brings the count back to zero closes it. Each call gets its own DbWrapper
 * around the shared database, and every method locks the class state so threads update one count.
 */
package com.bravano.vvportal.database.access.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's single shared database. The app hands in its helper once; each openDatabase is paired
 * with a closeDatabase, and the database is closed when the last open is released.
 */
public class DbManager {
    private static DbManager instance;
    private static SQLiteOpenHelper databaseHelper;
    /**
     * This is the number of openDatabase calls not yet matched by closeDatabase. For example,
     * open, open, close leaves 1 and the database still open.
     */
    private int openCounter;
    private SQLiteDatabase database;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DbManager();
        }
        // A repeated call keeps the same instance but replaces the helper. A database that is
        // already open stays in use until the count reaches zero and a later open asks the new
        // helper.
        databaseHelper = helper;
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DbManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized DbWrapper openDatabase() {
        openCounter++;
        if (openCounter == 1) {
            database = databaseHelper.getWritableDatabase();
        }
        return new DbWrapper(database);
    }

    /**
     * Each openDatabase must be paired with exactly one call here. Only the close that takes the
     * count from 1 to 0 closes the database.
     */
    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter == 0) {
            database.close();
        }
    }
}
