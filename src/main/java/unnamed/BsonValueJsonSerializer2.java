/*
 * Reads and writes a BsonValueJson as a JSON object with one string field named "$numberDouble".
 * The static descriptor declares that single element. deserialize walks the element indexes the
 * decoder reports, and serialize writes the stored string back under index 0.
 */
package unnamed;

import kotlinx.serialization.UnknownFieldException;

public final class BsonValueJsonSerializer2 implements GeneratedSerializer {
   public static final BsonValueJsonSerializer2 INSTANCE = new BsonValueJsonSerializer2();
   public static final PluginGeneratedSerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("org.mongodb.kbson.serialization.BsonDoubleSerializer.BsonValueJson", INSTANCE, 1);
      // false marks the element as required rather than optional; its index is 0, which both
      // deserialize and serialize rely on.
      serialDescriptor.addElement("$numberDouble", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final ElementSerializer[] childSerializers() {
      return new ElementSerializer[]{StringSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      decoder.getClass();
      PluginGeneratedSerialDescriptor descriptor = BsonValueJsonSerializer2.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      String value = null;
      int reading = 1;
      // Bit 0 of seenMask records that element 0 was read, and BsonValueJson receives the mask
      // together with the value.
      int seenMask = 0;

      while (reading != 0) {
         int index = composite.decodeElementIndex(descriptor);
         // -1 ends the loop. For {"$numberDouble":"1.5"} the decoder yields 0 and then -1, giving
         // value "1.5" and seenMask 1. An input without the field leaves value null and seenMask
         // 0.
         if (index != -1) {
            if (index != 0) {
               // The descriptor declares only index 0, so any other index is rejected.
               throw new UnknownFieldException(index);
            }

            value = composite.decodeStringElement(descriptor, 0);
            seenMask |= 1;
            continue;
         }

         reading = 0;
      }

      composite.endStructure(descriptor);
      return new BsonValueJson(seenMask, value);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      BsonValueJson json = (BsonValueJson) value;
      encoder.getClass();
      json.getClass();
      PluginGeneratedSerialDescriptor descriptor = BsonValueJsonSerializer2.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      String number = json.value;
      ((CompositeEncoderImpl) composite).encodeStringElement(descriptor, 0, number);
      composite.endStructure(descriptor);
   }

   @Override
   public final ElementSerializer[] typeParametersSerializers() {
      return SerializationDefaults.EMPTY_SERIALIZERS;
   }
}
