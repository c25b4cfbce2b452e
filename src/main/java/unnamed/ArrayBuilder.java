package unnamed;

import java.util.Arrays;
import java.util.Collection;

/**
 * Growable array buffer for collecting elements.
 */
public abstract class ArrayBuilder {
  public Object[] contents;
  public int size;
  public boolean forceCopy;

  public ArrayBuilder(int initialCapacity) {
    ArgChecks.checkNonnegative(initialCapacity, "initialCapacity");
    this.contents = new Object[initialCapacity];
    this.size = 0;
  }

  /**
   * Calculates the new buffer capacity needed to at least hold {@code minCapacity} elements. This
   * is around {@code oldCapacity + (oldCapacity >> 1) + 1}, but is scaled up if necessary to
   * support very large arrays.
   *
   * @param oldCapacity the old capacity
   * @param minCapacity the minimum capacity
   * @return the new capacity
   */
  public static int calculateNewCapacity(int oldCapacity, int minCapacity) {
    // A negative minimum means size plus additional capacity already wrapped past
    // Integer.MAX_VALUE.
    if (minCapacity < 0) {
      CoroutineErrors.failOverflow("cannot store more than Integer.MAX_VALUE elements");
      return 0;
    }
    if (minCapacity <= oldCapacity) { // can happen if minCapacity is 0
      return oldCapacity;
    }
    // careful of overflow!
    int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
    // Growth is about half: oldCapacity 10 gives 10 + 5 + 1 = 16. If that falls short, round up to
    // a power of two: minCapacity 40 gives highestOneBit(39) = 32, shifted to 64.
    if (newCapacity < minCapacity) {
      newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
    }
    // The sum or shift can wrap negative near 2^31, so capacity is clamped to Integer.MAX_VALUE.
    if (newCapacity < 0) {
      newCapacity = Integer.MAX_VALUE;
    }
    return newCapacity;
  }

  public abstract ArrayBuilder addItem(Object element);

  public final void add(Object element) {
    // Null elements fail here with NullPointerException before anything is stored.
    element.getClass();
    ensureCapacity(1);
    this.contents[this.size++] = element;
  }

  public final void addAllArray(Object... elements) {
    int elemCount = elements.length;
    ArrayChecks.checkElements(elemCount, elements);
    ensureCapacity(elemCount);
    System.arraycopy(elements, 0, this.contents, this.size, elemCount);
    this.size += elemCount;
  }

  public final void addAllIterable(Iterable elements) {
    if (elements instanceof Collection) {
      Collection<?> collection = (Collection<?>) elements;
      ensureCapacity(collection.size());
      // Capacity is already reserved, so this view writes straight into contents and reports the
      // new size.
      if (collection instanceof EnumSetView) {
        EnumSetView immutableCollection = (EnumSetView) collection;
        Object[] contents = this.contents;
        int size = this.size;
        int newSize = immutableCollection.copyInto(size, contents);
        this.size = newSize;
        return;
      }
    }
    for (Object element : elements) {
      addItem(element);
    }
  }

  public final void ensureCapacity(int additionalCapacity) {
    int currentCapacity = this.contents.length;
    int requiredCapacity = this.size + additionalCapacity;
    int newCapacity = calculateNewCapacity(currentCapacity, requiredCapacity);
    // forceCopy demands a fresh array even when capacity suffices, and is cleared after copying.
    if (newCapacity > currentCapacity || forceCopy) {
      Object[] newArray = Arrays.copyOf(this.contents, newCapacity);
      this.contents = newArray;
      this.forceCopy = false;
    }
  }
}
