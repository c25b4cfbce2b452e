/*
 * Collects written bytes in a working buffer. Each time that buffer fills, it is handed off as an
 * immutable chunk and a larger buffer takes its place. toByteString flushes the used part of the
 * current buffer as a final chunk and concatenates all chunks. The write methods, toByteString and
 * the size read in toString lock the stream; growBuffer and flushBuffer do not, so they must run
 * under that lock.
 */
package unnamed;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ByteStringOutputStream extends OutputStream {
    public static final byte[] EMPTY_BYTES;
    public final int chunkSize;
    public final ArrayList<ImmutableBytes> chunks;
    public int flushedBytes;
    public byte[] buffer;
    public int position;

    public ByteStringOutputStream() {
        this.chunkSize = 128;
        this.chunks = new ArrayList<ImmutableBytes>();
        this.buffer = new byte[128];
    }

    static {
        EMPTY_BYTES = new byte[0];
    }

    /**
     * When len exceeds the free space, the free tail is filled first and the rest goes to the
     * start of a new buffer sized by growBuffer(rest), so one call touches at most two buffers.
     * Example: at position 100 in a 128-byte buffer, len 50 puts 28 bytes in the old buffer and 22
     * in a fresh 128-byte one, leaving position at 22.
     */
    public final synchronized void write(byte[] b, int off, int len) {
        byte[] bArr2 = this.buffer;
        int length = bArr2.length;
        if (len <= length - this.position) {
            System.arraycopy(b, off, bArr2, this.position, len);
            this.position += len;
        } else {
            int length2 = this.buffer.length - this.position;
            System.arraycopy(b, off, this.buffer, this.position, length2);
            off += length2;
            len -= length2;
            this.growBuffer(len);
            System.arraycopy(b, off, this.buffer, 0, len);
            this.position = len;
        }
    }

    public final synchronized void write(int n) {
        if (this.position == this.buffer.length) {
            this.growBuffer(1);
        }
        this.buffer[this.position++] = (byte) n;
    }

    /**
     * The new size is the largest of 128, minSize and half of all bytes flushed so far; after 1024
     * flushed bytes, for example, the next buffer is 512.
     */
    public final void growBuffer(final int minSize) {
        this.chunks.add(new LiteralBytes(this.buffer));
        this.flushedBytes += this.buffer.length;
        final int max = Math.max(minSize, this.flushedBytes >>> 1);
        this.buffer = new byte[Math.max(this.chunkSize, max)];
        this.position = 0;
    }

    /**
     * A partly used buffer is copied to an exact-size array because the same buffer stays in place
     * and later writes overwrite it. A full one is handed over whole and replaced by the empty
     * array, so the next write goes through growBuffer.
     */
    public final void flushBuffer() {
        if (this.position < this.buffer.length) {
            final int position = this.position;
            if (position > 0) {
                final byte[] array = new byte[position];
                System.arraycopy(this.buffer, 0, array, 0, Math.min(this.buffer.length, position));
                this.chunks.add(new LiteralBytes(array));
            }
        }
        else {
            this.chunks.add(new LiteralBytes(this.buffer));
            this.buffer = ByteStringOutputStream.EMPTY_BYTES;
        }
        this.flushedBytes += this.position;
        this.position = 0;
    }

    public final synchronized ImmutableBytes toByteString() {
        this.flushBuffer();
        ArrayList<ImmutableBytes> chunks = this.chunks;
        if (chunks == null) {
            final ArrayList<ImmutableBytes> list = new ArrayList<ImmutableBytes>();
            final Iterator<ImmutableBytes> iterator = chunks.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            chunks = list;
        }
        if (chunks.isEmpty()) {
            return ImmutableBytes.EMPTY;
        }
        return ImmutableBytes.concat(chunks.size(), chunks.iterator());
    }

    public final String toString() {
        final String hexString = Integer.toHexString(System.identityHashCode(this));
        int size;
        synchronized (this) {
            size = this.flushedBytes + this.position;
        }
        return String.format("<ByteString.Output@%s size=%d>", hexString, Integer.valueOf(size));
    }
}
