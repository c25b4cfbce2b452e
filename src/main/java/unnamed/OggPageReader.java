/*
 * Reads page headers from a peekable data source. skipToPageHeader moves forward one byte at a
 * time until the next four bytes equal a fixed capture value. populateHeader then peeks the
 * 27-byte fixed header and the segment table after it. From these it fills revision, granule
 * position, segment count, header size and payload size. The fields stay valid only until the next
 * populateHeader call.
 */
package unnamed;

import androidx.media3.common.ParserException;

import java.io.EOFException;

public final class OggPageReader {
    public int segmentCount;
    public int payloadSize;
    public long granulePosition;
    public int revision;
    public final ByteBuffer2 buffer;
    /**
     * 255 entries fit the largest segment table, since the count is read from one unsigned byte.
     */
    public final int[] laceValues;
    public int pageHeaderSize;

    public OggPageReader() {
        this.laceValues = new int[255];
        this.buffer = new ByteBuffer2(255);
    }
    /**
     * When z is true, truncated input or an unsupported version byte returns false instead of
     * throwing.
     */
    public final boolean populateHeader(DataSource2 dataSource2, boolean z) throws ParserException, EOFException {
        int i;
        // Fields are cleared first, so a false return never leaves values from the previous page.
        this.revision = 0;
        this.granulePosition = 0;
        this.segmentCount = 0;
        this.pageHeaderSize = 0;
        this.payloadSize = 0;
        ByteBuffer2 byteBuffer2 = this.buffer;
        byteBuffer2.reset(27);
        try {
            // Lets the EOFException handler compile; peekFully declares no checked exception.
            if (false) {
                throw (EOFException) null;
            }
            boolean a = dataSource2.peekFully(byteBuffer2.data, 0, 27, z);
            // A wrong capture value returns false even when z is false.
            if (!a || byteBuffer2.readUnsignedInt() != 1332176723) {
                return false;
            }
            // A nonzero byte here is rejected: silently when z is true, with a ParserException
            // otherwise.
            if (byteBuffer2.readUnsignedByte() != 0) {
                if (z) {
                    return false;
                }
                throw ParserException.b("unsupported bit stream revision");
            }
            this.revision = byteBuffer2.readUnsignedByte();
            this.granulePosition = byteBuffer2.readLittleEndianLong();
            // These three 32-bit reads only advance the buffer. Offsets: 4 + 1 + 1 + 8 + 12 = 26,
            // so the segment count is the byte at offset 26, the last of the 27.
            byteBuffer2.readLittleEndianUnsignedInt();
            byteBuffer2.readLittleEndianUnsignedInt();
            byteBuffer2.readLittleEndianUnsignedInt();
            int z2 = byteBuffer2.readUnsignedByte();
            this.segmentCount = z2;
            // Example: 17 segments give a header of 27 + 17 = 44 bytes.
            this.pageHeaderSize = z2 + 27;
            byteBuffer2.reset(z2);
            boolean a2 = dataSource2.peekFully(byteBuffer2.data, 0, this.segmentCount, z);
            if (!a2) {
                return false;
            }
            for (i = 0; i < this.segmentCount; i++) {
                int z3 = byteBuffer2.readUnsignedByte();
                this.laceValues[i] = z3;
                // payloadSize is the sum of the lace values; for example, 255, 255 and 10 give 520
                // bytes.
                this.payloadSize += z3;
            }
            return true;
        }
        catch (EOFException e) {
            if (!z) {
                throw e;
            }
            return false;
        }
    }

    /**
     * j is a limit position, or -1 for no limit. The precondition requires that nothing has been
     * peeked ahead of the read position.
     */
    public final boolean skipToPageHeader(DataSource2 dataSource2, long j) {
        Preconditions2.checkArgument(dataSource2.getPosition() == dataSource2.getPeekPosition());
        ByteBuffer2 byteBuffer2 = this.buffer;
        byteBuffer2.reset(4);
        // Stops once fewer than five bytes remain before the limit; each check peeks four bytes.
        while (j == -1 || dataSource2.getPosition() + 4 < j) {
            boolean z2 = false;
            try {
                // Lets the EOFException handler compile; peekFully declares no checked exception.
                if (false) {
                    throw (EOFException) null;
                }
                z2 = dataSource2.peekFully(byteBuffer2.data, 0, 4, true);
            }
            catch (EOFException unused) {
            }
            if (!z2) {
                break;
            }
            byteBuffer2.setPosition(0);
            if (byteBuffer2.readUnsignedInt() == 1332176723) {
                // On a match, the peeked bytes are discarded, leaving the read position at the
                // start of the header.
                dataSource2.resetPeekPosition();
                return true;
            }
            // No match: the read position moves by one byte and the check repeats.
            dataSource2.skipFully(1);
        }
        // No header found: skips the rest up to the limit, or to the end of input when unbounded,
        // then returns false.
        while ((j == -1 || dataSource2.getPosition() < j) && dataSource2.skip() != -1) {
        }
        return false;
    }
}
