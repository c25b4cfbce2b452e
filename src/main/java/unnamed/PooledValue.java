/*
 * Wraps an arbitrary value in an instance taken from a shared pool, with equality and hashing
 * going to the wrapped value.
 */
package unnamed;

import java.util.ArrayDeque;

public final class PooledValue {
    public static final ArrayDeque<PooledValue> pool;
    public Object value;

    static {
        // Loads the shared char table before the pool is created.
        char[] table = CharTable.VALUES;
        pool = new ArrayDeque<>(0);
    }

    public static PooledValue obtain(Object value) {
        PooledValue entry;
        synchronized (pool) {
            // The pool is polled under its own lock; if it is empty, a new instance is made
            // outside the lock.
            entry = pool.poll();
        }
        if (entry == null) {
            entry = new PooledValue();
        }
        entry.value = value;
        return entry;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PooledValue) {
            // Compares the wrapped values, so a null value here throws NullPointerException;
            // hashCode behaves the same way.
            return value.equals(((PooledValue) obj).value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
