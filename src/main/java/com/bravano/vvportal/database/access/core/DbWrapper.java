/*
 * Passes SQL statements with bound arguments to the database it holds. It never opens or closes
 * that database, because DbManager's count owns that.
 */
package com.bravano.vvportal.database.access.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database that DbManager hands out.
 */
public class DbWrapper {
    private final SQLiteDatabase db;

    public DbWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }
}
