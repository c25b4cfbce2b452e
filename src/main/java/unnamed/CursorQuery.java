/*
 * Runs one raw SQL query against a SQLite database and hands the resulting cursor to a callback,
 * optionally through a cursor factory that binds arguments set beforehand. setBindArgs must be
 * called before mapFirst or forEachRow for its arguments to apply, and a later call replaces the
 * earlier arguments. Both methods open a fresh cursor through query and close it when they finish.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.firestore.util.Consumer;
import com.google.firebase.firestore.util.Function;

public final class CursorQuery {
    public BindArgsCursorFactory cursorFactory;
    public final SQLiteDatabase database;
    public final String sql;

    public CursorQuery(SQLiteDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    public final void setBindArgs(Object... args) {
        this.cursorFactory = new BindArgsCursorFactory(args, 1);
    }

    public final Object mapFirst(Function<Cursor, Object> function) {
        try (Cursor query = query()) {
            // On an empty result the function is never called and null is returned; the cursor is
            // closed even if the function throws.
            if (query.moveToFirst()) {
                return function.apply(query);
            }
            return null;
        }
    }

    public final int forEachRow(Consumer<Cursor> consumer) {
        int i = 0;
        try (Cursor query = query()) {
            while (query.moveToNext()) {
                // The count rises before the consumer runs, so three rows return 3, but an
                // exception from the consumer propagates and the count is lost.
                i++;
                consumer.accept(query);
            }
        }
        return i;
    }

    public final Cursor query() {
        BindArgsCursorFactory factory = this.cursorFactory;
        String sql = this.sql;
        return factory != null ? this.database.rawQueryWithFactory(factory, sql, null, null) : this.database.rawQuery(sql, null);
    }
}
