/*
 * Holds a short that is read as an unsigned value from 0 to 65535 for comparison and printing.
 */
package unnamed;

public final class UnsignedShort implements Comparable {

    public final short value;


    public UnsignedShort(short value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object other) {
        short otherValue = ((UnsignedShort) other).value;
        // Masking with 0xffff makes negative shorts compare as large values: (short) -1 becomes
        // 65535, sorts after 1, and prints as 65535.
        return kotlin.jvm.internal.Intrinsics.compare(this.value & 0xffff, otherValue & 0xffff);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value & 0xffff);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode use the raw bits; this matches the masked view because masking
        // maps each short to a distinct value.
        return other instanceof UnsignedShort && this.value == ((UnsignedShort) other).value;
    }

    @Override
    public final int hashCode() {
        return this.value;
    }
}
