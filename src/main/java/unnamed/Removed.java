/*
 * Wraps one IntValueBase as a removal entry, printed as Removed[item] through the item's own
 * toString.
 */
package unnamed;

public final class Removed {
   public final IntValueBase item;

   public Removed(IntValueBase item) {
      this.item = item;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Removed[");
      builder.append(this.item);
      builder.append(']');
      return builder.toString();
   }
}
