/*
 * Declares a StateStore over StoreState that adds no members of its own.
 */
package unnamed

class EmptyStateStore : StateStore<StoreState>()
