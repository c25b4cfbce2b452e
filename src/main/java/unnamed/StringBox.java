/*
 * Holds one string and reports the same constant type code for every instance.
 */
package unnamed;

public final class StringBox implements TypedEntry {
   public final String value;

   public StringBox(String value) {
      this.value = value;
   }

   @Override
   public final int getType() {
      return 1852994675;
   }
}
