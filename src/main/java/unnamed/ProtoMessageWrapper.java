/*
 * Concrete protobuf message builder for one Tink message type, where clone returns a builder copy
 * made by cloneBuilder and the default instance comes from the inherited field.
 */
package unnamed;

public final class ProtoMessageWrapper extends MessageBuilder implements MessageOrBuilder
{
    @Override
    public final Object clone() {
        return this.cloneBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    public ProtoMessageWrapper(com.google.crypto.tink.shaded.protobuf.e message) {
        super(message);
    }
}
