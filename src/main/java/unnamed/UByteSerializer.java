/*
 * Serializes UByteValue as an inline value over the byte serializer, under the descriptor name
 * kotlin.UByte.
 */
package unnamed;

public final class UByteSerializer implements ElementSerializer {
   public static final UByteSerializer INSTANCE = new UByteSerializer();
   public static final SerialDescriptorRef descriptor = AbstractQueueUpdater.inlinePrimitiveDescriptor(BuiltinSerializers.byteSerializer, "kotlin.UByte");

   @Override
   public final Object deserialize(Decoder decoder) {
      decoder.getClass();
      // The byte passes through unchanged in both directions, so an unsigned value survives as its
      // bit pattern; 200 travels as byte -56.
      return new UByteValue(decoder.decodeInline(descriptor).decodeByte());
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      byte data = ((UByteValue)value).data;
      encoder.getClass();
      encoder.encodeInline(descriptor).encodeByte(data);
   }
}
