/*
 * Holds a required non-null throwable and passes Integer.MAX_VALUE to its base constructor.
 */
package unnamed;

public final class ThrowableWrapper extends PositionedBase {
    public final Throwable throwable;

    public ThrowableWrapper(Throwable th) {
        super(Integer.MAX_VALUE);
        th.getClass();
        this.throwable = th;
    }
}
