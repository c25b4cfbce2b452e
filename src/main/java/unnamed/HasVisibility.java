/*
 * Extends rw1 with a single getVisibility accessor that returns a t42.
 */
package unnamed;

public interface HasVisibility extends rw1
{
    t42 getVisibility();
}
