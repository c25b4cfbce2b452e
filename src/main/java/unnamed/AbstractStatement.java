/*
 * Base for statements that fail with code 21 once closed: reset and clearBindings only run that
 * open check, and step returns true when getLong(0) is nonzero.
 */
package unnamed;

public abstract class AbstractStatement implements SqliteStatement {
    public boolean closed;
    public final SqlDatabase database;
    public final String sql;

    public AbstractStatement(SqlDatabase db, String sql) {
        this.database = db;
        this.sql = sql;
    }

    public final void ensureOpen() {
        if (this.closed) {
            AssetsHolder.fail(21, "statement is closed");
            throw null;
        }
    }

    @Override // unnamed.SqliteStatement
    public void reset() {
        ensureOpen();
    }

    @Override // unnamed.SqliteStatement
    public void clearBindings() {
        ensureOpen();
    }

    @Override // unnamed.SqliteStatement
    public boolean step() {
        return getLong(0) != 0;
    }
}
