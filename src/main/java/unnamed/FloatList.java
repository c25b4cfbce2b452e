/*
 * Keeps floats in an array whose first length slots are live; toArray copies only those, and size
 * reports length.
 */
package unnamed;

import java.util.Arrays;

public final class FloatList extends Buffer2 {
	public float[] values;
	public int length;
	
	@Override
	public final Object toArray() {
		return Arrays.copyOf(values, length);
	}
	
	// grows to at least twice the current size
	@Override
	public final void ensureCapacity(int capacity) {
		float[] values = this.values;
		if (values.length < capacity) {
			// Example: an 8-slot array asked for 10 becomes 16, and asked for 20 becomes 20.
			int newCapacity = values.length * 2;
			if (capacity < newCapacity) {
				capacity = newCapacity;
			}
			this.values = Arrays.copyOf(values, capacity);
		}
	}
	
	@Override
	public final int size() {
		return length;
	}	
}
