/*
 * Serializes a value holding one int under the JSON key "$minKey". The static descriptor declares
 * that single element. deserialize reads elements until the decoder signals the end, and records
 * which were seen in a bit mask. serialize writes the int back as element 0 inside one structure.
 */
package unnamed;

import kotlinx.serialization.UnknownFieldException;

public final class MinKeyValueJsonSerializer implements CompiledSerializer {
    public static final MinKeyValueJsonSerializer INSTANCE;
    public static final SerialDescriptor2 descriptor;

    static {
        MinKeyValueJsonSerializer minKeyValueJsonSerializer = new MinKeyValueJsonSerializer();
        INSTANCE = minKeyValueJsonSerializer;
        // The descriptor has exactly one element, so index 0 is the only valid field index.
        SerialDescriptor2 serialDescriptor2 = new SerialDescriptor2("org.mongodb.kbson.serialization.BsonMinKeySerializer.BsonValueJson", minKeyValueJsonSerializer, 1);
        serialDescriptor2.addElement("$minKey", false);
        descriptor = serialDescriptor2;
    }

    @Override
    public final ElementSerializer[] childSerializers() {
        return new ElementSerializer[]{IntElementSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        decoder.getClass();
        SerialDescriptor2 serialDescriptor2 = descriptor;
        StructureDecoder beginStructure = decoder.beginStructure(serialDescriptor2);
        boolean z = true;
        int i = 0;
        int value = 0;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor2);
            // An index of -1 means the decoder has no more elements, which ends the loop.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex == 0) {
                    // Bit 0 records that "$minKey" was present, so a later check can spot a
                    // missing field.
                    i |= 1;
                    value = beginStructure.decodeIntElement(serialDescriptor2, 0);
                } else {
                    // Any index other than 0 is a field this type does not declare, and decoding
                    // fails.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            } else {
                z = false;
            }
        }
        // endStructure must follow the loop so the decoder consumes the closing of the object.
        beginStructure.endStructure(serialDescriptor2);
        // The mask travels with the value; for example, an empty object gives mask 0 and value 0.
        return new MinKeyValueJson(i, value);
    }

    @Override
    public final SchemaDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        MinKeyValueJson minKeyValueJson = (MinKeyValueJson) obj;
        encoder.getClass();
        minKeyValueJson.getClass();
        SerialDescriptor2 serialDescriptor2 = descriptor;
        StructureEncoder beginStructure = encoder.beginStructure(serialDescriptor2);
        int i = minKeyValueJson.value;
        ((ElementEncoder) beginStructure).encodeIntElement(0, i, serialDescriptor2);
        beginStructure.endStructure(serialDescriptor2);
    }

    @Override
    public final ElementSerializer[] typeParametersSerializers() {
        return SafeParcelHelper.EMPTY_SERIALIZERS;
    }
}
