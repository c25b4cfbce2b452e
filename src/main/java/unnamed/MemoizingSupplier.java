/*
 * Wraps an ObjectPredicate so that its get result is computed once and then reused. toString shows
 * the delegate before the first successful call and the stored value after it.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements ObjectPredicate, Serializable {
    public final ObjectPredicate delegate;
    public transient volatile boolean initialized;
    public transient Object value;
    public final transient Object lock = new Object();

    public MemoizingSupplier(ObjectPredicate objectPredicate) {
        this.delegate = objectPredicate;
    }

    @Override // unnamed.ObjectPredicate
    public final Object get() {
        // Double-checked locking: the volatile flag is written after value, so a thread that reads
        // true also sees the stored value without taking the lock. If delegate.get throws, the
        // flag stays false and a later call tries again.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    Object objectForDelegate = delegate.get();
                    value = objectForDelegate;
                    initialized = true;
                    return objectForDelegate;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("Suppliers.memoize(");
        Object objectForDelegate = initialized ? "<supplier that returned " + value + ">" : delegate;
        sb2.append(objectForDelegate);
        sb2.append(")");
        return sb2.toString();
    }
}
