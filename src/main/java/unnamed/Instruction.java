/*
 * Message with an optional direction enum, a nested range message and an int index, each tracked
 * by a presence bit. The stream constructor reads tagged fields until the end tag and keeps
 * unrecognised fields and enum numbers as unknown bytes. getSerializedSize and writeTo cover only
 * the fields whose bit is set, plus those unknown bytes. The size is cached after the first
 * computation.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class Instruction extends GeneratedMessage {
    public static final MessageParser2 PARSER = new MessageParser2(23);
    public static final Instruction DEFAULT_INSTANCE;
    public final UnknownFields unknownFields;
    /**
     * Presence bits are 0x1 for direction, 0x2 for range and 0x4 for index; a field whose bit is
     * clear is neither sized nor written.
     */
    public int bitField0;
    public Direction direction;
    public Range range;
    public int index;
    /**
     * -1 means not yet computed, 0 means false and 1 means true; isInitialized fills it on first
     * call.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize stores the total, which later calls return unchanged.
     */
    public int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE = new Instruction();
        Instruction.DEFAULT_INSTANCE.direction = Direction.INV;
        Instruction.DEFAULT_INSTANCE.range = Range.DEFAULT_INSTANCE;
        Instruction.DEFAULT_INSTANCE.index = 0;
    }

    public Instruction(ProtoInput input, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        this.direction = Direction.INV;
        this.range = Range.DEFAULT_INSTANCE;
        this.index = 0;
        final UnknownFieldsOutput unknownFieldsOutput = new UnknownFieldsOutput();
        final ProtoOutput unknownFieldsWriter = ProtoOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.readTag();
                // Tag 0 signals the end of input.
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    final int value = input.readInt();
                    final Direction parsed;
                    switch (value) {
                        case 0:
                            parsed = Direction.IN;
                            break;
                        case 1:
                            parsed = Direction.OUT;
                            break;
                        case 2:
                            parsed = Direction.INV;
                            break;
                        case 3:
                            parsed = Direction.STAR;
                            break;
                        default:
                            parsed = null;
                            break;
                    }
                    // Only numbers 0 to 3 map to a Direction; any other number is re-encoded as
                    // tag then value, so it survives into unknownFields and is written back out.
                    if (parsed == null) {
                        // Unknown enum values are kept with the unknown fields
                        unknownFieldsWriter.writeRawVarint32(tag);
                        unknownFieldsWriter.writeRawVarint32(value);
                    } else {
                        bitField0 |= 0x1;
                        direction = parsed;
                    }
                } else if (tag == 18) {
                    RangeBuilder builder = null;
                    // A second occurrence of field 2 is merged into the earlier range instead of
                    // replacing it.
                    if ((bitField0 & 0x2) == 0x2) {
                        builder = Range.newBuilder(range);
                    }
                    range = (Range) input.readMessage(Range.PARSER, registry);
                    if (builder != null) {
                        builder.merge(range);
                        range = builder.build();
                    }
                    bitField0 |= 0x2;
                } else if (tag == 24) {
                    bitField0 |= 0x4;
                    index = input.readInt();
                } else if (!input.skipField(tag, unknownFieldsWriter)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly built message to the exception before rethrowing it.
            e.a = this;
            throw e;
        } catch (IOException e) {
            final InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
            exception.a = this;
            throw exception;
        } finally {
            // Runs even when parsing fails, so the final unknownFields field is always assigned
            // from whatever was read.
            try {
                unknownFieldsWriter.flush();
            } catch (IOException ignored) {
            } finally {
                unknownFields = unknownFieldsOutput.toUnknownFields();
            }
        }
    }

    public Instruction() {
        unknownFields = UnknownFields.EMPTY;
    }

    public Instruction(InstructionBuilder builder) {
        unknownFields = builder.unknownFields;
    }

    @Override
    public AbstractMessageBuilder toBuilder() {
        final InstructionBuilder e = InstructionBuilder.create();
        e.merge(this);
        return e;
    }

    @Override
    public final boolean isInitialized() {
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        if (memoizedIsInitialized == 0) {
            return false;
        }
        // Only range can make this message uninitialized, and only when range is present.
        if ((bitField0 & 0x2) == 0x2 && !range.isInitialized() ) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(ProtoOutput output) {
        // Computes and caches the size before any bytes are written.
        getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeEnum(1, this.direction.number);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeMessage(2, range);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            output.writeInt32(3, index);
        }
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int n = this.memoizedSerializedSize;
        if (n != -1) {
            return n;
        }
        int f = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            f = 0 + ProtoOutput.computeEnumSize(1, this.direction.number);
        }
        int n2 = f;
        if ((this.bitField0 & 0x2) == 0x2) {
            n2 = f + ProtoOutput.computeMessageSize(2, range);
        }
        int d = n2;
        if ((this.bitField0 & 0x4) == 0x4) {
            d = n2 + ProtoOutput.computeInt32Size(3, index);
        }
        // Stores the total so later calls return it without summing again.
        return this.memoizedSerializedSize = d + unknownFields.size();
    }

    @Override
    public AbstractMessageBuilder getDefaultInstanceForType() {
        return InstructionBuilder.create();
    }
}
