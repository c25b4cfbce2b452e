/*
 * Describes a value representation made of an underlying property id and its type. A given id
 * matches only when it equals the stored property id.
 */
package unnamed;

public final class InlineClassRepresentation extends ValueRepresentation {
    public final ClassId underlyingPropertyName;

    public final KotlinType underlyingType;

    public InlineClassRepresentation(ClassId classId, KotlinType kotlinType) {
        this.underlyingPropertyName = classId;
        this.underlyingType = kotlinType;
    }

    /**
     * The stored type plays no part in the match.
     */
    @Override
    public final boolean matches(ClassId classId) {
        return this.underlyingPropertyName.equals(classId);
    }

    public final String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ')';
    }
}
