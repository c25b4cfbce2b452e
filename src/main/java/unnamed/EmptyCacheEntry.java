/*
 * Stateless value reference meaning no value: it reports no entry, no value, zero weight, and is
 * neither loading nor active.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

/**
 * Placeholder. Indicates that the referenced value does not exist.
 */
public final class EmptyCacheEntry implements ValueReference {
    @Override
    public final CacheEntry getEntry() {
        return null;
    }

    @Override
    public final ValueReference copyFor(ReferenceQueue referenceQueue, Object obj, CacheEntry entry) {
        // Has no state, so the same instance serves as every copy.
        return this;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final Object get() {
        return null;
    }

    @Override
    public final int getWeight() {
        return 0;
    }

    /**
     * New values are ignored.
     */
    @Override
    public final void notifyNewValue(Object obj) {
    }

    @Override
    public final Object waitForValue() {
        // Returns null at once instead of blocking.
        return null;
    }
}
