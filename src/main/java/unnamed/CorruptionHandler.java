/*
 * Handles SQLite corruption reports by logging and deleting the affected database files. A wrapper
 * for the database is cached on the handler and reused when it wraps the same SQLiteDatabase. A
 * closed database has just its own file deleted. An open one first has its attached databases
 * listed and is then closed, and the deletion in finally runs even if listing or closing throws an
 * unchecked error.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final FactoryHolder holder;
    public final MultiPurposeHandler handler;

    public CorruptionHandler(FactoryHolder factoryHolder, MultiPurposeHandler multiPurposeHandler) {
        this.holder = factoryHolder;
        this.handler = multiPurposeHandler;
    }

    @Override // android.database.DatabaseErrorHandler
    public final void onCorruption(SQLiteDatabase database) {
        int state = DatabaseOpenHelper.STATE;
        // Throws NullPointerException on a null database before any other work.
        database.getClass();
        MultiPurposeHandler multiPurposeHandler = this.handler;
        // Reuses the cached wrapper only if it wraps the same database.
        SqlDatabase wrapper = (SqlDatabase) multiPurposeHandler.cachedWrapper;
        if (wrapper == null || !wrapper.database.equals(database)) {
            wrapper = new SqlDatabase(database);
            multiPurposeHandler.cachedWrapper = wrapper;
        }
        FactoryHolder factoryHolder = this.holder;
        factoryHolder.getClass();
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + wrapper + ".path");
        SQLiteDatabase sqliteDatabase = wrapper.database;
        if (!sqliteDatabase.isOpen()) {
            String path = sqliteDatabase.getPath();
            if (path != null) {
                FactoryHolder.deleteDatabaseFile(path);
            }
        } else {
            Iterable iterable = null;
            try {
                try {
                    // If listing the attached databases fails, iterable stays null and the finally
                    // block falls back to deleting just the main file.
                    iterable = sqliteDatabase.getAttachedDbs();
                } catch (SQLiteException e) {
                }
                try {
                    ((Closeable) wrapper).close();
                } catch (IOException e2) {
                }
            } finally {
                // Deletes the attached databases, or the main file if they are unknown.
                if (iterable != null) {
                    for (Pair pair : (Iterable<Pair>) iterable) {
                        Object second = pair.second;
                        // Each pair's second element is a file path; a null path throws here,
                        // which stops deletion of the remaining entries.
                        second.getClass();
                        FactoryHolder.deleteDatabaseFile((String) second);
                    }
                } else {
                    String path2 = sqliteDatabase.getPath();
                    if (path2 != null) {
                        FactoryHolder.deleteDatabaseFile(path2);
                    }
                }
            }
        }
    }
}
