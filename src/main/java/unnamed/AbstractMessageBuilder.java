/*
 * Declares the base builder for protocol-buffer-style messages, holding unknown-field bytes that
 * start as ProtoBytes.EMPTY and leaving merging from a message or an input, and building, to
 * subclasses.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public abstract class AbstractMessageBuilder implements Cloneable, ProtoMessageOrBuilder {
    public ProtoBytes unknownFields = ProtoBytes.EMPTY;

    public abstract AbstractMessageBuilder mergeFrom(GeneratedProtoMessage message);

    public abstract ProtoMessage build();

    public abstract AbstractMessageBuilder mergeFrom(ProtoInput input, ProtoExtensions registry) throws InvalidProtocolBufferException;
}
