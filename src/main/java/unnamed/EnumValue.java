/*
 * Holds an enum constant as an annotation value, identified by its class name and constant name,
 * with equality and hashing based on both names.
 */
package unnamed;

public final class EnumValue extends AnnotationValue
{
    public final String className;
    public final String valueName;

    public EnumValue(final String className, final String valueName) {
        super();
        // Calling getClass on each argument throws NullPointerException on null, so neither field
        // is ever null and hashCode can use them directly.
        className.getClass();
        valueName.getClass();
        this.className = className;
        this.valueName = valueName;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnumValue)) {
            return false;
        }
        final EnumValue enumValue = (EnumValue)o;
        return ObjectChecks.areEqual(this.className, enumValue.className) && ObjectChecks.areEqual(this.valueName, enumValue.valueName);
    }

    @Override
    public final int hashCode() {
        // Combines the two string hashes with multiplier 31, so equal values always hash alike and
        // swapping the two names usually changes the hash.
        return this.className.hashCode() * 31 + this.valueName.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndClose(new StringBuilder("EnumValue(").append(this.className).append('.'), this.valueName, ')');
    }
}
