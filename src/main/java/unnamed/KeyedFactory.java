/*
 * Pairs a key with a factory function, and bases equality and hashing on the key alone.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class KeyedFactory {
    public final Function0 factory;
    public final Object key;

    public KeyedFactory(Object key, Function0 factory) {
        this.key = key;
        this.factory = factory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses an exact class match rather than instanceof. Two instances with equal keys but
        // different factories count as equal, so a hash set keeps only the first one added.
        if (obj != null && KeyedFactory.class == obj.getClass()) {
            KeyedFactory other = (KeyedFactory) obj;
            if (!this.key.equals(other.key)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
