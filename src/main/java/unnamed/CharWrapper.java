/*
 * Boxes one char as a ValueBox whose equality and hash depend on that char alone.
 */
package unnamed;

public final class CharWrapper extends ValueBox {

    public final char value;

    public CharWrapper(char value){
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj)
            return true;

        // Only another CharWrapper can be equal, never a plain Character holding the same char.
        if (obj instanceof CharWrapper) {

            final char that = ((CharWrapper) obj).value;

            return this.value == that;
        }
        return false;
    }

    /**
     * The hash is the char widened to int, so 'A' hashes to 65.
     */
    @Override
    public final int hashCode() { return value; }
}
