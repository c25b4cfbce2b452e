/*
 * Serializes Int values through the Encoder and Decoder, with one shared descriptor of primitive
 * kind INT.
 */
package unnamed;

public final class IntSerializer implements ElementSerializer {
   public static final IntSerializer INSTANCE = new IntSerializer();
   public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Int", PrimitiveKinds.INT);

   @Override
   public final Object deserialize(Decoder decoder) {
      return decoder.decodeInt();
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return DESCRIPTOR;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      // value must be a Number; wider values are narrowed, so 4294967297L is written as 1.
      int intValue = ((Number)value).intValue();
      encoder.encodeInt(intValue);
   }
}
