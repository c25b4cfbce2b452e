/*
 * Reads and writes BsonValueJson as a one-element structure keyed "$code" through kotlinx encoders
 * and decoders. Both directions share one static descriptor, so element index 0 means the same
 * field each way. Deserializing loops over element indices until the end marker, and serializing
 * writes the single string element.
 */
package unnamed;

import kotlinx.serialization.UnknownFieldException;

public final class BsonValueJsonSerializer implements GeneratedSerializer {
   public static final BsonValueJsonSerializer INSTANCE;
   public static final SerialDescriptor2 DESCRIPTOR;

   static {
      BsonValueJsonSerializer serializer = new BsonValueJsonSerializer();
      INSTANCE = serializer;
      SerialDescriptor2 descriptor = new SerialDescriptor2("org.mongodb.kbson.serialization.BsonJavaScriptSerializer.BsonValueJson", serializer, 1);
      descriptor.addElement("$code", false);
      DESCRIPTOR = descriptor;
   }

   public BsonValueJsonSerializer() {
   }

   @Override
   public ElementSerializer[] typeParametersSerializers() {
      return ReflectJvmMapping.EMPTY_SERIALIZERS;
   }

   @Override
   public ElementSerializer[] childSerializers() {
      return new ElementSerializer[]{ StringSerializer.INSTANCE };
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return DESCRIPTOR;
   }

   @Override
   public BsonValueJson deserialize(Decoder decoder) {
      decoder.getClass();
      SerialDescriptor2 descriptor = DESCRIPTOR;
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String code = null;
      boolean doContinue = true;
      // bit 0 is set once the "$code" element has been read
      int seenMask = 0;

      while (doContinue) {
         int index = input.decodeElementIndex(descriptor);
         // -1 is the end-of-structure index and the only way out of the loop; an input with no
         // elements returns code null and a mask of 0.
         if (index == -1) {
            doContinue = false;
         } else {
            // Only index 0 exists in the descriptor, so any other index throws
            // UnknownFieldException instead of being skipped.
            if (index != 0) {
               throw new UnknownFieldException(index);
            }

            code = input.decodeStringElement(descriptor, 0);
            seenMask = 1;
         }
      }

      input.endStructure(descriptor);
      return new BsonValueJson(seenMask, code);
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      BsonValueJson json = (BsonValueJson) value;
      encoder.getClass();
      json.getClass();
      SerialDescriptor2 descriptor = DESCRIPTOR;
      CompositeEncoder output = encoder.beginStructure(descriptor);
      ((StructureEncoder) output).encodeStringElement(descriptor, 0, json.code);
      output.endStructure(descriptor);
   }
}
