/*
 * Growable double buffer whose live length is size, with capacity grown on demand.
 */
package unnamed;

import java.util.Arrays;

public final class DoubleArrayBuilder extends Buffer2 {
    public double[] values;
    public int size;

    @Override
    public final Object toArray() {
        double[] dArr = this.values;
        int i = this.size;
        // Returns a copy trimmed to size, so spare capacity never leaks out.
        return Arrays.copyOf(dArr, i);
    }

    @Override
    public final void ensureCapacity(int i) {
        double[] dArr = this.values;
        if (dArr.length < i) {
            // Capacity grows to the larger of double the current length and the requested size.
            // For example, length 4 asked for 5 becomes 8, while asked for 20 it becomes 20.
            int length = dArr.length + dArr.length;
            if (i >= length) {
                length = i;
            }
            this.values = Arrays.copyOf(dArr, length);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
