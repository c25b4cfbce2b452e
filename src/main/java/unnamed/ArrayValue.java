/*
 * Holds an ArrayList as a value node. Equality and hash code follow the list's contents, so equal
 * elements in the same order make equal values.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayValue extends ValueNode {
  public final ArrayList values;

  public ArrayValue(ArrayList values) {
    this.values = values;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ArrayValue)) return false;
    ArrayValue that = (ArrayValue) o;
    return this.values.equals(that.values);
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final String toString() {
    return "ArrayValue(" + values + ")";
  }
}
