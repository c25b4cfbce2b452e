/*
 * Builder for a protobuf message class shaded inside Tink. clone produces a separate builder
 * through copyBuilder, and getDefaultInstanceForType returns the defaultInstance field inherited
 * from ShadedBuilderBase.
 */
package unnamed;

public final class ShadedMessageCopy extends ShadedBuilderBase implements DefaultInstanceProvider {

    public ShadedMessageCopy(com.google.crypto.tink.shaded.protobuf.e defaultInstanceForType) {
        super(defaultInstanceForType);
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        return this.defaultInstance;
    }
}
