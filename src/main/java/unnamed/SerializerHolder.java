/*
 * Returns the shared DefaultSerializer instance as its element serializer on every call.
 */
package unnamed;

public final class SerializerHolder {
   public final ElementSerializer serializer() {
      return DefaultSerializer.INSTANCE;
   }
}
