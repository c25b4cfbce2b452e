/*
 * Holds a property's name and type, with equality and hashing based on both fields.
 */
package unnamed;

public final class RealmProperty {
    public String name;
    public PropertyType type;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RealmProperty) {
                RealmProperty realmProperty = (RealmProperty) obj;
                // Both fields are dereferenced, so a null name or type throws unless the same
                // reference was passed.
                if (this.name.equals(realmProperty.name) && this.type.equals(realmProperty.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 × name hash + type hash; null fields throw here too.
        int i = this.name.hashCode() * 31;
        return this.type.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "RealmPropertyImpl(name=" + this.name + ", type=" + this.type + ")";
    }
}
