/*
 * Serializer for a type with no values: serialize and deserialize always throw
 * SerializationException, and the descriptor is the shared NothingDescriptor.
 */
package unnamed;

import kotlinx.serialization.SerializationException;

public final class NothingSerializer implements ElementSerializer {
    public static final NothingSerializer INSTANCE = new NothingSerializer();
    public static final NothingDescriptor DESCRIPTOR = NothingDescriptor.INSTANCE;

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Void nothing = (Void) value;
        // getClass throws NullPointerException on null, so a null encoder or value fails here
        // before the SerializationException is reached; a non-Void value already fails at the cast
        // above.
        encoder.getClass();
        nothing.getClass();
        throw new SerializationException("'kotlin.Nothing' cannot be serialized");
    }

    @Override
    public final Object deserialize(ExecutionHandler decoder) {
        decoder.getClass();
        throw new SerializationException("'kotlin.Nothing' does not have instances");
    }
}
