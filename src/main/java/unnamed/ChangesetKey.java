/*
 * Named key whose name and string form come from a descriptor built from "Changeset" and the
 * changeset schema; every instance equals every other.
 */
package unnamed;

public final class ChangesetKey implements Named {
    public static final int STABILITY;
    public final NamedScope descriptor = Descriptors.create("Changeset", Schemas.CHANGESET);

    static {
        STABILITY = 0;
        // The static initializer creates one instance and discards it.
        new ChangesetKey();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ChangesetKey;
    }

    @Override // unnamed.Named
    public final String getName() {
        return this.descriptor.name;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A constant hash stays consistent with equals, which treats all ChangesetKey instances as
        // equal.
        return 1940105472;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.descriptor.toString();
    }
}
