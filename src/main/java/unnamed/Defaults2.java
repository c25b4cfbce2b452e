/*
 * Exposes the constant NONE, and on class load builds two objects it then discards.
 */
package unnamed;

public abstract class Defaults2 {
    public static final int NONE = 0;

    static {
        new q54();
        new ul0(1);
    }
}
