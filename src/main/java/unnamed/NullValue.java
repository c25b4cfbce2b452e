/*
 * Singleton value labelled "null" that reports itself as not nullable. It serializes through the
 * shared NullValueSerializer instance.
 */
package unnamed;

public final class NullValue extends ValueBase {
   public static final NullValue INSTANCE = new NullValue();

   @Override
   public final String getLabel() {
      return "null";
   }

   @Override
   public final boolean isNullable() {
      return false;
   }

   public final ElementSerializer serializer() {
      return NullValueSerializer.INSTANCE;
   }
}
