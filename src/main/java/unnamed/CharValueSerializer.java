/*
 * Serializes a single char through the encoder and decoder interfaces, describing it as the
 * primitive kotlin.Char kind; one shared instance serves all callers.
 */
package unnamed;

public final class CharValueSerializer implements ElementSerializer {

    public static final CharValueSerializer INSTANCE = new CharValueSerializer();
    public static final PrimitiveTypeDescriptor DESCRIPTOR = new PrimitiveTypeDescriptor("kotlin.Char", PrimitiveTypeKind.CHAR);

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // A null value throws NullPointerException here, and a non-Character value throws
        // ClassCastException.
        char c = (Character) obj;
        encoder.encodeChar(c);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeChar();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
