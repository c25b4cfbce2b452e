/*
 * Declares a single-method function mapping one object to another.
 */
package unnamed;

public interface ValueFunction {
	Object apply(Object input);
}
