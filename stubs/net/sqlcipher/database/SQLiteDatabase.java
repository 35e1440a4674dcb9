/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, whose native library runs only on
 * Android devices. No encryption: it opens on a platform SQLite database and runs statements there.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    /**
     * Wraps an already open platform database. The real SQLCipher class has no such constructor:
     * it opens its own database file with a key.
     */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
