/*
 * Accumulates three optional fields, recording which are set in the bits presence mask, and turns
 * them into a PackageMessage. Values arrive by merging a parsed or existing message, where only
 * fields whose presence bit is set in the source overwrite ours. buildPartial snapshots the
 * current values, and build additionally requires the result to be initialized.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class PackageBuilder extends AbstractMessageBuilder implements Selectable {
    public int bits;
    public int flags;
    public int version;
    public ScopeKind visibility;

    public static PackageBuilder create() {
        PackageBuilder builder = new PackageBuilder();
        // Defaults before any merge: flags with every bit set (~0 is -1) and PACKAGE visibility,
        // while the presence mask stays 0.
        builder.flags = ~0;
        builder.visibility = ScopeKind.PACKAGE;
        return builder;
    }

    @Override
    public final AbstractSelector build() {
        PackageMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    @Override
    public final AbstractMessageBuilder mergeFromStream(ProtoInput input,
                                                         KeyedRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        PackageMessage parsed = null;
        try {
            PackageMessage.PARSER.getClass();
            parsed = new PackageMessage(input);
        } catch (InvalidProtocolBufferException e) {
            // On a parse error the partially read message carried by the exception is still merged
            // in the finally block before the error propagates.
            parsed = (PackageMessage) e.a;
            throw e;
        } finally {
            if (parsed != null) {
                merge(parsed);
            }
        }
        return this;
    }

    @Override
    public final AbstractMessageBuilder mergeFromMessage(GeneratedMessage message) {
        merge((PackageMessage) message);
        return this;
    }

    @Override
    public final Object clone() {
        PackageBuilder builder = create();
        builder.merge(buildPartial());
        return builder;
    }

    public final PackageMessage buildPartial() {
        PackageMessage result = new PackageMessage(this);
        int from_bitField0_ = bits;
        int to_bitField0_ = 0;
        // All three values are copied, but the result's presence mask keeps only bits 1, 2 and 4
        // of ours, so unmerged fields carry the builder's defaults without being marked present.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        result.flags = flags;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.version = version;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.visibility = visibility;
        result.bits = to_bitField0_;
        return result;
    }

    public final void merge(PackageMessage other) {
        // The shared default instance has nothing set, so merging it is skipped entirely.
        if (other == PackageMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bits & 1) == 1) {
            int value = other.flags;
            bits |= 1;
            flags = value;
        }
        if ((other.bits & 2) == 2) {
            int value = other.version;
            bits |= 2;
            version = value;
        }
        if ((other.bits & 4) == 4) {
            ScopeKind value = other.visibility;
            // A null visibility fails here, before the presence bit is set.
            value.getClass();
            bits |= 4;
            visibility = value;
        }
        unknownFields = unknownFields.concat(other.unknownFields);
    }
}
