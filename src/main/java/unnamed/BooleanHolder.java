/*
 * Immutable holder for one Boolean, which may be null because the field is boxed.
 */
package unnamed;

public final class BooleanHolder {
   public final Boolean value;

   public BooleanHolder(Boolean value) {
      this.value = value;
   }
}
