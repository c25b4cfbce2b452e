/*
 * Reads the body of a header block that may span several frames, stitching them into one stream. V
 * hands out the current frame's payload; once that and any padding are used up, it either stops,
 * when flag bit 4 was set on the last frame, or reads the next frame header. That header must be
 * of type 9 and carry the same stream id as the previous frame.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Http2FrameReader implements Source2 {
    public int length;
    public byte flags;
    public int streamId;
    /**
     * Payload bytes of the current frame not yet returned; 0 makes the next V call skip padding
     * and read a new header.
     */
    public int bytesLeft;
    public short padding;
    public final n97 source;

    public Http2FrameReader(n97 source2) {
        this.source = source2;
    }

    @Override // unnamed.Source2
    public final long V(long j, Buffer3 buffer3) {
        while (true) {
            int i = this.bytesLeft;
            if (i != 0) {
                // Asks for at most the smaller of j and bytesLeft, so a read never runs into the
                // next frame header; -1 from the source is passed on as end of data.
                long W = this.source.V(Math.min(j, (long) i), buffer3);
                if (W == -1) {
                    return -1L;
                }
                this.bytesLeft -= (int) W;
                return W;
            }
            this.source.skip((long) this.padding);
            this.padding = 0;
            if ((this.flags & 4) != 0) {
                return -1L;
            }
            int i2 = this.streamId;

            int frameLength = FrameReaderSupport.readLength(this.source);
            this.length = frameLength;
            this.bytesLeft = frameLength;

            byte readByte = (byte) (this.source.readByte() & 255);
            this.flags = (byte) (this.source.readByte() & 255);
            Logger logger = FrameReaderSupport.logger;
            if (logger.isLoggable(Level.FINE)) {
                // Logged with the stream id of the previous frame, because this frame's id is read
                // only on the next line.
                logger.fine(FrameLogFormatter.describe(true, this.streamId, this.length, readByte, this.flags));
            }
            // Masking with Integer.MAX_VALUE clears the top bit, which HTTP/2 reserves in the
            // stream id field.
            this.streamId = this.source.readInt() & Integer.MAX_VALUE;
            if (readByte != 9) {
                FrameReaderSupport.fail("%s != TYPE_CONTINUATION", Byte.valueOf(readByte));
                throw null;
            } else if (this.streamId != i2) {
                FrameReaderSupport.fail("TYPE_CONTINUATION streamId changed");
                throw null;
            }
        }
    }

    @Override // unnamed.Source2, java.io.Closeable
    public final void close() {
    }

    @Override // unnamed.Source2
    public final g59 i() {
        return this.source.a.i();
    }
}
