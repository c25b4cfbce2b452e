/*
 * Protocol-buffer message with two repeated fields: field 1 holds nested ItemMessage entries, and
 * field 5 holds int32 values. The parsing constructor accepts field 5 both one value per tag and
 * as a packed run, and keeps unrecognised fields as raw bytes. getSerializedSize computes the size
 * once, caches it, and records the packed payload length. writeTo relies on that length, so it
 * calls getSerializedSize first. It always writes field 5 packed.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class PackedListMessage extends GeneratedMessage {
    /**
     * Shared empty message; its lists are set to empty lists in the static block.
     */
    public static final PackedListMessage DEFAULT_INSTANCE;
    public static final MessageParser2 PARSER;
    /**
     * Repeated field 1; unmodifiable once parsing finishes.
     */
    public List entries;
    /**
     * Repeated int32 field 5; stored as boxed Integers.
     */
    public List packedValues;

    public final UnknownFields unknownFields;
    /**
     * -1 means not yet computed; filled by the first getSerializedSize call.
     */
    public int memoizedSerializedSize;
    public byte memoizedIsInitialized;
    /**
     * Byte length of the packed field-5 values without tag or length prefix; written by
     * getSerializedSize and read by writeTo.
     */
    public int packedDataSize;

    static {
        PARSER = new MessageParser2(3);
        DEFAULT_INSTANCE = new PackedListMessage();

        // Both lists share one immutable empty list.
        List empty = Collections.emptyList();
        DEFAULT_INSTANCE.entries = empty;
        DEFAULT_INSTANCE.packedValues = empty;
    }

    /**
     * Leaves both lists unset; only the default instance fills them in afterwards.
     */
    public PackedListMessage() {
        this.packedDataSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFields.EMPTY;
    }

    /**
     * Takes just the builder's unknown fields; the lists are not copied here.
     */
    public PackedListMessage(Builder builder) {
        this.packedDataSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public PackedListMessage(ProtoInput codedInputStream, KeyedRegistry extensionRegistryLite) {
        this.packedDataSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        try {
            boolean done = false;
            // Bit 1 records that entries was replaced by a fresh ArrayList, bit 2 the same for
            // packedValues, so each list is created only once and wrapped at the end.
            int mutableBits = 0;
            List listLocal;

            this.entries = Collections.emptyList();
            this.packedValues = Collections.emptyList();

            // Buffer that collects the unknown fields
            ByteStringOutputStream unknownFieldsOutput = new ByteStringOutputStream();
            ProtoOutput codedOutputStream = ProtoOutput.newInstance(unknownFieldsOutput, 1);
            try {
                while (!done) {
                    try {
                        int tag = codedInputStream.readTag();
                        // Tag 0 signals the end of input.
                        if (tag == 0) {
                            done = true;
                        }
                        else if (tag == 10) {
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), one
                            // length-delimited ItemMessage per tag.
                            if ((mutableBits & 1) != 1) {
                                this.entries = new ArrayList();
                                mutableBits |= 1;
                            }
                            this.entries.add(codedInputStream.readMessage(ItemMessage.PARSER, extensionRegistryLite));
                        }
                        else if (tag == 40) {
                            // Tag 40 is field 5 with wire type 0 (5 << 3 | 0), one varint per tag.
                            if ((mutableBits & 2) != 2) {
                                this.packedValues = new ArrayList();
                                mutableBits |= 2;
                            }
                            this.packedValues.add(Integer.valueOf(codedInputStream.readRawVarint32()));
                        }
                        // Packed encoding of the same field
                        else if (tag == 42) {
                            // Tag 42 is field 5 with wire type 2 (5 << 3 | 2); the length prefix
                            // caps reads to this packed run, and the previous limit is kept for
                            // popLimit.
                            int limit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                            // A zero-length packed run creates no list, so packedValues stays the
                            // shared empty list.
                            if ((mutableBits & 2) != 2 && codedInputStream.getBytesUntilLimit() > 0) {
                                this.packedValues = new ArrayList();
                                mutableBits |= 2;
                            }
                            listLocal = this.packedValues;
                            while (codedInputStream.getBytesUntilLimit() > 0) {
                                listLocal.add(Integer.valueOf(codedInputStream.readRawVarint32()));
                            }
                            // Restores the outer limit so later fields are read normally.
                            codedInputStream.popLimit(limit);
                        }
                        else if (!codedInputStream.skipField(tag, codedOutputStream)) {
                            // A false result from skipField ends parsing; skipped fields are
                            // copied to the unknown-field buffer.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                        // Attaches the partly parsed message so callers can inspect what was read
                        // before the failure.
                        invalidProtocolBufferException.unfinishedMessage = this;
                        throw invalidProtocolBufferException;
                    } catch (IOException ioException) {
                        // Other I/O errors are wrapped so that every parse failure surfaces as
                        // InvalidProtocolBufferException.
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ioException.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                }
            } finally {
                // Runs on success and on failure alike, so any list built during parsing is made
                // unmodifiable.
                if ((mutableBits & 1) == 1) {
                    this.entries = Collections.unmodifiableList(this.entries);
                }
                if ((mutableBits & 2) == 2) {
                    this.packedValues = Collections.unmodifiableList(this.packedValues);
                }
                try {
                    codedOutputStream.flush();
                } catch (IOException ignored) {
                } finally {
                    // The unknown fields are recorded even when flushing fails.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, checked or not, without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        Builder builder = new Builder();
        builder.entries = Collections.emptyList();
        builder.packedValues = Collections.emptyList();
        return builder;
    }

    @Override
    public final MessageBuilder toBuilder() {
        Builder builder = new Builder();
        builder.entries = Collections.emptyList();
        builder.packedValues = Collections.emptyList();
        // Starts from empty lists and merges this message's content into the builder.
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int messagesSize = 0;
        for (int i = 0; i < this.entries.size(); ++i) {
            // Each entry costs its tag, its length prefix and its message body.
            int entrySize = ProtoOutput.computeMessageSize(1, ((ProtoMessage) this.entries.get(i)));
            messagesSize += entrySize;
        }
        int dataSize = 0;
        for (int i = 0; i < this.packedValues.size(); ++i) {
            Integer value = (Integer) this.packedValues.get(i);
            // Varint size per value: 1 costs 1 byte and 300 costs 2, so [1, 300] gives dataSize 3.
            dataSize += ProtoOutput.computeInt32SizeNoTag((int) value);
        }
        int total = messagesSize + dataSize;
        // Continuing [1, 300]: one tag byte for 42 plus one length byte for 3 brings the field to
        // 5 bytes; an empty list adds nothing.
        if (!this.packedValues.isEmpty()) {
            // Tag byte plus length prefix of the packed values
            ++total;
            total += ProtoOutput.computeInt32SizeNoTag(dataSize);
        }

        // Saved for writeTo, which emits it as the length prefix.
        this.packedDataSize = dataSize;
        size = total + this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(ProtoOutput output) {
        // Called for its side effect: it guarantees packedDataSize is current before the length
        // prefix is written.
        this.getSerializedSize();
        for (int i = 0; i < this.entries.size(); ++i) {
            output.writeMessage(1, ((ProtoMessage) this.entries.get(i)));
        }
        // The field-5 header goes out only when there are values, matching the size computation.
        if (this.packedValues.size() > 0) {
            output.writeRawVarint32(42);
            output.writeRawVarint32(this.packedDataSize);
        }

        for (int i = 0; i < this.packedValues.size(); ++i) {
            Integer value = (Integer) this.packedValues.get(i);
            output.writeInt32NoTag((int) value);
        }
        // Unknown fields are written last, after all known fields.
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields to check, so the result is always true and is simply cached
        // as 1.
        if (this.memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so any Throwable propagates; the RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
