/*
 * Protocol buffer message with an int32 field 1 and a repeated ProtoItem field 2, plus extensions
 * and unknown fields. The stream constructor parses tag by tag, and the builder constructor copies
 * from a ProtoMessage3Builder. getSerializedSize and isInitialized store their results in fields
 * where -1 means not yet computed. writeTo emits field 1, then field 2 in list order, then
 * extensions and unknown bytes.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoMessage3 extends GeneratedMessageBase {

    public static final MessageParser2 PARSER = new MessageParser2(13);
    public static final ProtoMessage3 DEFAULT_INSTANCE;
    /**
     * Bit 1 records that field 1 was read, so number is sized and written only when it was set,
     * even if its value is 0.
     */
    public int bitField0;
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    public int number;

    public List items;
    public final UnknownFields unknownFields;

    static {
        ProtoMessage3 protobuffList3;
        // Shared default with number 0 and no items, returned by getDefaultInstanceForType.
        DEFAULT_INSTANCE = protobuffList3 = new ProtoMessage3();
        protobuffList3.number = 0;
        protobuffList3.items = Collections.EMPTY_LIST;
    }

    public ProtoMessage3() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFields.EMPTY;
    }

    public ProtoMessage3(ProtoInput protoInput, KeyedRegistry extensionRegistryLite) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        try {
            this.number = 0;
            this.items = Collections.EMPTY_LIST;
            // parseUnknownField receives protoOutput, and whatever reaches this stream becomes
            // unknownFields once parsing ends.
            ByteStringOutputStream output = new ByteStringOutputStream();
            ProtoOutput protoOutput = ProtoOutput.newInstance(output, 1);

            boolean done = false;
            int mutable_bitField0 = 0;
            while (done == false) {
                boolean endOfMessage = false;
                try {
                    try {
                        int tag = protoInput.readTag();
                        // Tag 0 marks the end of input. A tag is the field number shifted left
                        // three bits plus the wire type, so 8 is field 1 as a varint and 18 is
                        // field 2 as a length-delimited message.
                        if (tag != 0) {
                            if (tag != 8) {
                                if (tag != 18) {
                                    // A false return from parseUnknownField ends the loop, just as
                                    // tag 0 does.
                                    endOfMessage = !parseUnknownField(protoInput, protoOutput, extensionRegistryLite, tag);
                                } else {
                                    // Bit 2 of the local mask marks that items was swapped for a
                                    // fresh ArrayList; the first item needs this because adding to
                                    // Collections.EMPTY_LIST throws UnsupportedOperationException.
                                    if ((mutable_bitField0 & 2) != 2) {
                                        items = new ArrayList<>();
                                        mutable_bitField0 |= 2;
                                    }
                                    items.add(protoInput.readMessage(ProtoItem.DEFAULT_INSTANCE, extensionRegistryLite));
                                }
                            } else {
                                bitField0 |= 1;
                                number = protoInput.readInt32();
                            }
                        } else {
                            endOfMessage = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.a = this;
                        throw e;
                    } catch (IOException e2) {
                        // Any other read error is rethrown as InvalidProtocolBufferException
                        // carrying the same message.
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                        invalidProtocolBufferException.a = this;
                        throw invalidProtocolBufferException;
                    }
                } catch (Throwable th) {
                    // On failure the same wrap-up runs as after a normal end, so the partly filled
                    // message gets a read-only list and its unknown fields before the error
                    // propagates.
                    if ((mutable_bitField0 & 2) == 2) {
                        items = DesugarCollections.unmodifiableList(items);
                    }
                    try {
                        protoOutput.flush();
                    } catch (IOException ignored) {
                    } finally {
                        // This sits in finally, so unknownFields is set even if flushing fails.
                        unknownFields = output.toByteString();
                    }
                    finishParsing();
                    throw th;
                }
                done = endOfMessage;
            }
            if ((mutable_bitField0 & 2) == 2) {
                items = DesugarCollections.unmodifiableList(items);
            }
            try {
                protoOutput.flush();
            } catch (IOException ignored) {
            } finally {
                unknownFields = output.toByteString();
            }
            finishParsing();
        } catch (Throwable thrown) {
            // Parse errors leave the constructor unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final AbstractMessageBuilder newBuilder() {
        // Both builders start items at the immutable empty list; toBuilder then merges this
        // message's fields in.
        ProtoMessage3Builder builder = new ProtoMessage3Builder();
        builder.items = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        ProtoMessage3Builder builder = new ProtoMessage3Builder();
        builder.items = Collections.EMPTY_LIST;
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int getSerializedSize() {
        // A value of -1 means not computed; otherwise the stored sum is returned. With field 1
        // unset and no items, the result is the extensions' size plus the unknown bytes.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        if ((this.bitField0 & 1) == 1) {
            i = ProtoOutput.computeInt32Size(1, this.number);
        } else {
            i = 0;
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            i += ProtoOutput.computeMessageSize(2, (AbstractSelector) this.items.get(i2));
        }
        i += getExtensionsSerializedSize();
        i += this.unknownFields.size();
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final AbstractSelector getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final boolean isInitialized() {
        // Tri-state cache: 1 means initialized, 0 means not, and -1 means unknown. The first
        // failing item or extension check stores 0, so one uninitialized ProtoItem among ten makes
        // every later call return false at once.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ProtoItem) this.items.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!isExtensionsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }


    @Override
    public final void writeTo(ProtoOutput protoOutput) {
        // Computes and caches the size before any bytes are written.
        getSerializedSize();
        FormatHolder extensionWriter = new FormatHolder(this);
        if ((this.bitField0 & 1) == 1) {
            protoOutput.writeInt32(1, this.number);
        }
        for (int i = 0; i < this.items.size(); i++) {
            protoOutput.writeMessage(2, (AbstractSelector) this.items.get(i));
        }
        // Extensions come after the regular fields and before the unknown bytes.
        extensionWriter.writeExtensions(200, protoOutput);
        protoOutput.writeUnknownFields(this.unknownFields);
    }

    /**
     * Builder path: takes the builder's unknown fields and marks both memoized values as not yet
     * computed.
     */
    public ProtoMessage3(ProtoMessage3Builder portableGetBuilder) {
        super(portableGetBuilder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = portableGetBuilder.unknownFields;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
