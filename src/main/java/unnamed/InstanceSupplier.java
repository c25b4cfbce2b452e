/*
 * Holds one object fixed at construction and returns it from get, with value equality: two holders
 * are equal when Objects.equals finds their instances equal, and two null instances count as
 * equal.
 */
package unnamed;

import j$.util.Objects;

import java.io.Serializable;

public final class InstanceSupplier implements ObjectPredicate, Serializable {
    public final Object instance;

    public InstanceSupplier(Object obj) {
        this.instance = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another InstanceSupplier can compare equal, and hashCode hashes the same single
        // field, so equal holders get equal hashes.
        if (obj instanceof InstanceSupplier) {
            return Objects.equals(this.instance, ((InstanceSupplier) obj).instance);
        }
        return false;
    }

    @Override
    public final Object get() {
        return this.instance;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.instance);
    }

    @Override
    public final String toString() {
        return "Suppliers.ofInstance(" + this.instance + ")";
    }
}
