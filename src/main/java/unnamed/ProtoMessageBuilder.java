/*
 * A builder for a shaded Tink protobuf message. clone returns whatever copyBuilder produces, and
 * getDefaultInstanceForType returns the inherited field a.
 */
package unnamed;

public final class ProtoMessageBuilder extends AbstractMessageBuilder implements dn5 {

    public ProtoMessageBuilder(com.google.crypto.tink.shaded.protobuf.e message) {
        super(message);
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        return this.a;
    }
}
