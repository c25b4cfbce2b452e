/*
 * Wraps a non-null string as a ValueBox whose equality and hash depend only on that string.
 */
package unnamed;

public final class ValueKey extends ValueBox {

    public final String value;

    public ValueKey(String str) {
        this.value = str;
        // Calling getClass on the argument makes a null string fail here, at construction, rather
        // than later in hashCode.
        str.getClass();
    }

    @Override // ValueBox
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueKey)) {
            return false;
        }
        if (do9.g(this.value, ((ValueKey) obj).value)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

}
