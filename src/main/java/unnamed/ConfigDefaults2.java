/*
 * Builds a shared default ClientConfig once, when the class is first initialized, and rethrows any
 * failure from its constructor.
 */
package unnamed;

public abstract class ConfigDefaults2 {
    public static ClientConfig DEFAULTS;
    public static boolean defaultsLoaded;

    static {
        ClientConfig config;
        try {
            config = new ClientConfig(null, null, null, null, null, null, 0, null, null, 0, 8191);
            DEFAULTS = config;
        } catch (Throwable th) {
            throw th;
        }
    }
}
