/*
 * Wraps an int as a ValueBox. getValue returns it boxed. Equality and hash both depend on the int
 * alone, so two holders of 5 are equal and both hash to 5.
 */
package unnamed;

public final class IntValueHolder extends ValueBox {

    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof IntValueHolder)) {
            return false;
        } else {
            IntValueHolder other = (IntValueHolder) o;
            return value == other.value;
        }
    }

    @Override
    public final int hashCode() {
        return value;
    }
}
