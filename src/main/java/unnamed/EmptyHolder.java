/*
 * Provides one shared, stateless EmptyHolder, built at class initialization.
 */
package unnamed;

public final class EmptyHolder {
    public static final EmptyHolder instance = new EmptyHolder();
}
