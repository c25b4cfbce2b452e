/*
 * Growable short array that tracks how many entries are in use and copies out only those entries.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuffer extends Buffer2 {
    public short[] data;
    public int size;

    @Override
    public final Object toArray() {
        return Arrays.copyOf(this.data, this.size);
    }

    @Override
    public final void ensureCapacity(int i) {
        short[] sArr = this.data;
        if (sArr.length < i) {
            // Grows to at least double the current length. For example, length 8 asked for 10
            // becomes 16, and asked for 20 becomes 20.
            int length = sArr.length * 2;
            if (i < length) {
                i = length;
            }
            this.data = Arrays.copyOf(sArr, i);
        }
    }

    @Override
    public final int getSize() {
        return this.size;
    }
}
