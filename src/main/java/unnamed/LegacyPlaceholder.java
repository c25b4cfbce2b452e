/*
 * Adds no members; all of its behavior comes from the superclass.
 */
package unnamed;

public final class LegacyPlaceholder extends AbstractCancellableFuture {
}
