/*
 * Growable boolean array buffer in which size counts the used prefix of data.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanList extends Buffer2 {
  public boolean[] data;

  public int size;

  @Override
  public Object toArray() {
    boolean[] data = this.data;
    int size = this.size;
    // Copies only the first size elements, so unused capacity never appears in the result.
    boolean[] arr = Arrays.copyOf(data, size);
    return arr;
  }

  @Override
  public void ensureCapacity(int i) {
    boolean[] data = this.data;
    if (data.length < i) {
      // Grows to double the current length, or to the request if that is larger; e.g. length 8
      // grows to 20 for a request of 20 and to 16 for 10.
      int i2 = data.length * 2;
      if (i >= i2)
        i2 = i;
      boolean[] arr = Arrays.copyOf(data, i2);
      this.data = arr;
    }
  }

  @Override
  public int getSize() {
    return this.size;
  }
}
