/*
 * Declares a single-method supplier returning an object on demand.
 */
package unnamed;

public interface ValueProvider2 {
	Object get();
}
