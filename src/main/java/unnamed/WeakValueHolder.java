/*
 * Returns the constructor's referent from both get and d, and answers every other u55 method with
 * a constant: a null entry, false, 1, or itself. Nothing passed to b or e changes its state.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

// Holds its value directly; it is always active and never loading.
public class WeakValueHolder implements u55 {
    public final Object referent;

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final CacheEntry getEntry() {
        return null;
    }

    @Override
    public final Object get() {
        return this.referent;
    }

    @Override
    public int c() {
        return 1;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void b(Object value) {
    }

    @Override
    public final u55 e(ReferenceQueue referenceQueue, Object value, CacheEntry entry) {
        return this;
    }

    @Override
    public final Object d() {
        return this.referent;
    }

    public WeakValueHolder(Object referent) {
        this.referent = referent;
    }
}
