/*
 * Wraps one boolean as a ValueBox with value-based equality; equal wrappers hash alike, and
 * hashCode returns the same two constants that Boolean.hashCode uses.
 */
package unnamed;

public final class BooleanValue extends ValueBox {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public final Object boxValue() {
        // Boxes through Boolean.valueOf, which returns the shared TRUE or FALSE instance.
        return Boolean.valueOf(this.value);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BooleanValue)) {
            return false;
        }
        return this.value == ((BooleanValue) other).value;
    }

    @Override
    public final int hashCode() {
        return this.value ? 1231 : 1237;
    }
}
