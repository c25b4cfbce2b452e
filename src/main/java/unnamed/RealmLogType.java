/*
 * Named descriptor whose name and string form come from a scope created with "Realm". Equality
 * holds for any RealmLogType, and the constant hash code keeps hashing consistent with that
 * equality.
 */
package unnamed;

public final class RealmLogType implements Named {
    public static final RealmLogType INSTANCE = new RealmLogType();
    public final NamedScope type = Descriptors.create("Realm", null);

    @Override
    public final String getName() {
        return type.name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof RealmLogType;
    }

    @Override
    public final String toString() {
        return type.toString();
    }

    @Override
    public final int hashCode() {
        return 134927619;
    }

    static {
        StringKind stringKind = StringKind.INSTANCE;
        MapKind mapKind = MapKind.INSTANCE;
        int base = KindIds.BASE;
        ListKind listKind = ListKind.INSTANCE;
    }
}
