/*
 * Single-method source of a LookupResult, returned by provide().
 */
package unnamed;

public interface Provider3 {

    LookupResult provide();
}
