/*
 * Abstract holder of a key-to-value map whose equality, hash and string form all come from that
 * map alone; subclasses supply the lookup through a(key).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public abstract class CreationExtras {

    /**
     * Insertion-ordered, so toString lists entries in the order they were added, while map
     * equality still ignores that order.
     */
    public final LinkedHashMap extras = new LinkedHashMap();

    @Override
    public final boolean equals(Object obj) {
        // Any CreationExtras subclass with an equal map counts as equal, whatever its concrete
        // class; null and non-instances return false.
        if (obj instanceof CreationExtras) {
            LinkedHashMap<androidx.lifecycle.viewmodel.CreationExtras.Key<?>, Object> thisExtras = extras;
            LinkedHashMap<androidx.lifecycle.viewmodel.CreationExtras.Key<?>, Object> otherExtras = ((CreationExtras) obj).extras;
            if (Intrinsics.areEqual(thisExtras, otherExtras)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return extras.hashCode();
    }

    @Override
    public final String toString() {
        return "CreationExtras(extras=" + extras + ')';
    }

    /**
     * Returns the value stored for the given key.
     */
    public abstract Object a(androidx.lifecycle.viewmodel.CreationExtras.Key<?> key);
}
