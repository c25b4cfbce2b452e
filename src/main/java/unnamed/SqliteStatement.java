package unnamed;

/**
 * AutoCloseable, so a statement can be released with try-with-resources.
 */
public interface SqliteStatement extends AutoCloseable {
    void bindBlob(int i2, byte[] bArr);

    void bindDouble(int i2, double d);

    void bindLong(int i2, long j);

    void bindNull(int i2);

    void bindText(int i2, String str);

    void clearBindings();

    byte[] getBlob(int i2);

    int getColumnCount();

    String getColumnName(int i2);

    String getText(int i2);

    long getLong(int i2);

    boolean isDone();

    boolean isNull(int i2);

    void reset();

    boolean step();
}
