/*
 * Mutable holder for one boolean, read and written directly.
 */
package unnamed;

public final class BooleanHolder2 {
    public boolean flag;
}
