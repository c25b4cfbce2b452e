package unnamed;

import java.io.Closeable;

/**
 * Gives access to a database and its settings.
 */
public interface DatabaseHandle extends Closeable {

    /**
     * @return the database behind this handle.
     */
    SqlDatabase getDatabase();

    /**
     * @return name of the database.
     */
    String getDatabaseName();

    /**
     * Sets whether the database should use write-ahead logging.
     *
     * @param enabled whether write-ahead logging is enabled or disabled.
     */
    void setWriteAheadLoggingEnabled(boolean enabled);
}
