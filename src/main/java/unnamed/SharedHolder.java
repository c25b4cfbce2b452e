/*
 * Exposes a single DefaultHolder, created when this class initializes.
 */
package unnamed;

public abstract class SharedHolder {
    public static final DefaultHolder defaultInstance = new DefaultHolder();
}
