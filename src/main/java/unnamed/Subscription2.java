/*
 * Registration handle that reports whether it is active and can unregister.
 */
package unnamed;

public interface Subscription2 {
    boolean isActive();

    void unregister();
}
