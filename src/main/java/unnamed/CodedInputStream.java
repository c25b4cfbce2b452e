/*
 * Base protobuf-style decoder: concrete subclasses supply the typed read, tag, limit and skip
 * methods, while this class holds the shared nesting counter and static helpers. newInstance picks
 * a stream-backed com.google.protobuf.d, or for a null stream a byte-array reader over ee4.b built
 * by newInstanceFromBytes. skipMessage drives readTag and skipField in a loop, bounding nesting
 * with recursionDepth against recursionLimit. The zigzag and varint helpers use only their
 * arguments and the given stream.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public abstract class CodedInputStream {
    /**
     * Count of skipField calls currently open inside skipMessage, raised before each call and
     * lowered after it.
     */
    public int recursionDepth;
    /**
     * skipMessage throws once recursionDepth reaches this value, 100 by default.
     */
    public int recursionLimit = 100;
    public com.google.protobuf.f state;

    /**
     * Maps zigzag-encoded values back to signed ones, the low bit giving the sign: n = 3 gives -1
     * ^ 1 = -2, and n = 4 gives 0 ^ 2 = 2.
     */
    public static int decodeZigZag32(int n) {
        return -(n & 1) ^ (n >>> 1);
    }

    /**
     * 64-bit form of the same mapping; n = 5 gives 2 ^ -1 = -3.
     */
    public static long decodeZigZag64(long n) {
        return (n >>> 1) ^ (-(n & 1));
    }

    public static CodedInputStream newInstance(InputStream inputStream) {
        // A null stream yields a reader over ee4.b from offset 0 to its full length, with
        // immutable set to false.
        if (inputStream == null) {
            byte[] bytes = ee4.b;
            return newInstanceFromBytes(bytes, 0, bytes.length, false);
        }
        return new com.google.protobuf.d(inputStream);
    }

    public static com.google.protobuf.b newInstanceFromBytes(byte[] bytes, int offset, int length, boolean immutable) {
        com.google.protobuf.b input = new com.google.protobuf.b(bytes, offset, length, immutable);
        try {
            // i(length) may throw InvalidProtocolBufferException; the catch hands it to rf5.p and
            // the method then returns null.
            input.i(length);
            return input;
        } catch (InvalidProtocolBufferException e) {
            rf5.p(e);
            return null;
        }
    }

    // Reads the rest of a varint whose first byte is given; bytes beyond 32 bits are read and discarded.
    public static int readRawVarint32(InputStream inputStream, int firstByte) throws IOException {
        int extraShift;
        // A clear high bit means a one-byte varint, returned unchanged.
        if ((firstByte & 128) == 0) {
            return firstByte;
        }
        int result = firstByte & 127;
        int shift = 7;
        // Reads up to four more bytes at shifts 7, 14, 21 and 28; for example first byte 0xAC then
        // 0x02 gives 44 | 2 << 7 = 300.
        while (true) {
            extraShift = 32;
            if (shift >= 32) {
                break;
            }
            int read = inputStream.read();
            if (read != -1) {
                result |= (read & 127) << shift;
                if ((read & 128) == 0) {
                    return result;
                }
                shift += 7;
            } else {
                // End of stream before the terminating byte throws.
                throw InvalidProtocolBufferException.h();
            }
        }
        // After five bytes, up to five more continuation bytes are consumed without changing
        // result, so at most ten bytes are read in total.
        while (extraShift < 64) {
            int read2 = inputStream.read();
            if (read2 == -1) {
                throw InvalidProtocolBufferException.h();
            } else if ((read2 & 128) == 0) {
                return result;
            } else {
                extraShift += 7;
            }
        }
        // Ten bytes that all carry the continuation bit are malformed and throw.
        throw InvalidProtocolBufferException.e();
    }

    public abstract void checkLastTagWas(int value) throws InvalidProtocolBufferException;

    public abstract int getPosition();

    public abstract boolean isAtEnd() throws InvalidProtocolBufferException;

    public abstract void popLimit(int oldLimit);

    public abstract int pushLimit(int byteLimit) throws InvalidProtocolBufferException;

    public abstract boolean readBool() throws InvalidProtocolBufferException;

    public abstract hm0 readBytes() throws InvalidProtocolBufferException;

    public abstract double readDouble() throws InvalidProtocolBufferException;

    public abstract int readEnum() throws InvalidProtocolBufferException;

    public abstract int readFixed32() throws InvalidProtocolBufferException;

    public abstract long readFixed64() throws InvalidProtocolBufferException;

    public abstract float readFloat() throws InvalidProtocolBufferException;

    public abstract int readInt32() throws InvalidProtocolBufferException;

    public abstract long readInt64() throws InvalidProtocolBufferException;

    public abstract int readSFixed32() throws InvalidProtocolBufferException;

    public abstract long readSFixed64() throws InvalidProtocolBufferException;

    public abstract int readSInt32() throws InvalidProtocolBufferException;

    public abstract long readSInt64() throws InvalidProtocolBufferException;

    public abstract String readString() throws InvalidProtocolBufferException;

    public abstract String readStringRequireUtf8() throws InvalidProtocolBufferException;

    public abstract int readTag() throws InvalidProtocolBufferException;

    public abstract int readUInt32() throws InvalidProtocolBufferException;

    public abstract long readUInt64() throws InvalidProtocolBufferException;

    public abstract boolean skipField(int tag) throws InvalidProtocolBufferException;

    /**
     * Skips fields until readTag returns 0 or skipField returns false.
     */
    public final void skipMessage() throws InvalidProtocolBufferException {
        while (true) {
            int readTag = readTag();
            if (readTag != 0) {
                int depth = this.recursionDepth;
                // Depth is checked and raised around each skipField call; reaching recursionLimit
                // throws instead of skipping.
                if (depth < this.recursionLimit) {
                    this.recursionDepth = depth + 1;
                    boolean skipField = skipField(readTag);
                    this.recursionDepth--;
                    if (!skipField) {
                        return;
                    }
                } else {
                    throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }
            } else {
                return;
            }
        }
    }
}
