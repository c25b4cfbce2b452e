/*
 * Holds a Kotlin type and an optional flexibility id as a mutable value object, with equality and
 * hashing based on both fields and a readable string form.
 */
package unnamed;

public final class FlexibleTypeUpperBound {
    public KotlinType type;
    public String typeFlexibilityId;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlexibleTypeUpperBound)) {
            return false;
        }
        FlexibleTypeUpperBound flexibleTypeUpperBound = (FlexibleTypeUpperBound) obj;
        return this.type.equals(flexibleTypeUpperBound.type) && EqualityUtils.areEqual(this.typeFlexibilityId, flexibleTypeUpperBound.typeFlexibilityId);
    }

    public final int hashCode() {
        // type must be non-null here and in equals. A null id adds 0, so a type hash of 2 with no
        // id gives 62.
        int hashCode = this.type.hashCode() * 31;
        String str = this.typeFlexibilityId;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        // Starts the text with the class label and type, then hands the id and the closing
        // parenthesis to MathUtils.appendField.
        return MathUtils.appendField(new StringBuilder("KmFlexibleTypeUpperBound(type=").append(this.type).append(", typeFlexibilityId="), this.typeFlexibilityId, ')');
    }
}
