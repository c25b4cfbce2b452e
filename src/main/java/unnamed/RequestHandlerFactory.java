/*
 * Subclasses decide how an AuthRequest becomes an AuthHandle.
 */
package unnamed;

public abstract class RequestHandlerFactory {
    public abstract AuthHandle create(AuthRequest request);
}
