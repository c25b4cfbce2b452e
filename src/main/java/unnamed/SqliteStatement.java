/*
 * Contract for a prepared SQLite statement: bind parameters by index, step through result rows,
 * read column values by index, and reset or clear bindings. It extends AutoCloseable, so it works
 * in try-with-resources.
 */
package unnamed;

public interface SqliteStatement extends AutoCloseable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindText(int index, String value);

    void clearBindings();

    byte[] getBlob(int index);

    int getColumnCount();

    String getColumnName(int index);

    String getText(int index);

    long getLong(int index);

    boolean isDone();

    boolean isNull(int index);

    void reset();

    boolean step();
}
