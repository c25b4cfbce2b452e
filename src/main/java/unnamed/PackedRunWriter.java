/*
 * An OutputStream that takes a one-bit-per-pixel bitmap row by row and writes it to the wrapped
 * stream as two-dimensional fax run codes (pass, horizontal and vertical modes). Bytes collect in
 * rowBuffer until a full row has arrived. The row's colour changes are then compared with the
 * previous row's, and writeBits emits one mode code per step, with writeRun adding table codes for
 * horizontal runs. After height rows it appends two end-of-line codes and pads out the last byte.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class PackedRunWriter extends OutputStream {
    /**
     * Filled once in the static block. The term tables are indexed by run length 0 to 63, and slot
     * k-1 of a makeup table holds the code for a run of k*64. Each entry carries a code and its
     * bit length.
     */
    public static final SessionStatus[] makeupCodesBlack;
    public static final SessionStatus[] makeupCodesWhite;
    public static final SessionStatus[] termCodesBlack;
    public static final SessionStatus[] termCodesWhite;
    public byte bitBuffer = 0;
    public byte bitCount = 0;
    public int byteIndex = 0;
    public int changeCount = 0;
    public final int width;
    public final int height;
    public final int fillOrder;
    public final OutputStream out;
    public int prevChangeCount = 0;
    public final byte[] rowBuffer;
    public final int bytesPerRow;
    public int rowCount = 0;
    public int[] codingLine;
    public int[] refLine;

    static {
        termCodesWhite = new SessionStatus[64];
        makeupCodesWhite = new SessionStatus[40];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < CodeTables.whiteCodes[i].length; j++) {
                short runLength = CodeTables.whiteRunLengths[i][j];
                short code = CodeTables.whiteCodes[i][j];
                // White codes are grouped by length, with group i holding codes i+4 bits long. For
                // example, a run of 128 goes to makeupCodesWhite[1].
                if (runLength < 64) {
                    termCodesWhite[runLength] = new SessionStatus(code, i + 4, 1);
                } else {
                    makeupCodesWhite[(runLength / 64) - 1] = new SessionStatus(code, i + 4, 1);
                }
            }
        }
        termCodesBlack = new SessionStatus[64];
        makeupCodesBlack = new SessionStatus[40];
        // Black groups start at 2 bits, so group i holds codes i+2 bits long.
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < CodeTables.blackCodes[i].length; j++) {
                short runLength = CodeTables.blackRunLengths[i][j];
                short code = CodeTables.blackCodes[i][j];
                if (runLength < 64) {
                    termCodesBlack[runLength] = new SessionStatus(code, i + 2, 1);
                } else {
                    makeupCodesBlack[(runLength / 64) - 1] = new SessionStatus(code, i + 2, 1);
                }
            }
        }
    }

    public PackedRunWriter(OutputStream outputStream, int width, int height) {
        this.out = outputStream;
        this.width = width;
        this.height = height;
        this.fillOrder = 1;
        // Both change lists start zeroed and prevChangeCount is 0, so for the first row every b1
        // and b2 search yields width, as if an all-white row lay above.
        this.refLine = new int[width];
        this.codingLine = new int[width];
        this.bytesPerRow = (width + 7) / 8;
        this.rowBuffer = new byte[this.bytesPerRow];
    }

    /**
     * Emits the low count bits of value, most significant bit first. With fillOrder 1 the first
     * bit lands in bit 7 of the output byte; for example, writeBits(2, 6) sends 000010.
     */
    public final void writeBits(int value, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            int bit = (value >> ((count - i) - 1)) & 1;
            if (this.fillOrder == 1) {
                this.bitBuffer = (byte) ((bit != 0 ? 1 << (7 - (this.bitCount % 8)) : 0) | this.bitBuffer);
            } else {
                this.bitBuffer = (byte) ((bit != 0 ? 1 << (this.bitCount % 8) : 0) | this.bitBuffer);
            }
            this.bitCount = (byte) (this.bitCount + 1);
            if (this.bitCount == 8) {
                this.out.write(this.bitBuffer);
                this.bitBuffer = (byte) 0;
                this.bitCount = (byte) 0;
            }
        }
    }

    /**
     * Splits a run into makeup codes for the multiples of 64 and one terminating code for the
     * remainder. A multiple beyond the last slot repeats that slot: a run of 3000 has 46
     * multiples, so slot 39 is written, then slot 5 for the 6 left, then term code 56.
     */
    public final void writeRun(int length, boolean white) throws IOException {
        int makeupCount = length / 64;
        SessionStatus[] makeupCodes = white ? makeupCodesWhite : makeupCodesBlack;
        while (makeupCount > 0) {
            if (makeupCount >= makeupCodes.length) {
                writeBits(makeupCodes[makeupCodes.length - 1].code, makeupCodes[makeupCodes.length - 1].sid);
                makeupCount -= makeupCodes.length;
            } else {
                SessionStatus makeup = makeupCodes[makeupCount - 1];
                writeBits(makeup.code, makeup.sid);
                makeupCount = 0;
            }
        }
        SessionStatus term = white ? termCodesWhite[length % 64] : termCodesBlack[length % 64];
        writeBits(term.code, term.sid);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.out.close();
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        this.out.flush();
    }

    /**
     * Buffers one byte of the current row, and nothing is encoded until bytesPerRow bytes have
     * arrived. For example, a width of 20 needs 3 bytes, and the 4 spare bits of the last byte are
     * ignored.
     */
    @Override // java.io.OutputStream
    public final void write(int value) throws IOException {
        byte[] row = this.rowBuffer;
        int index = this.byteIndex;
        row[index] = (byte) value;
        this.byteIndex = index + 1;
        if (this.byteIndex == this.bytesPerRow) {
            this.rowCount++;
            // The finished row becomes the next row's reference by swapping the arrays, so no copy
            // is needed.
            int[] swap = this.refLine;
            this.refLine = this.codingLine;
            this.codingLine = swap;
            this.prevChangeCount = this.changeCount;
            this.changeCount = 0;
            // Record the positions where the pixel value changes along this row.
            int expected = 1;
            // Even entries mark where a run of 1 bits (black) starts and odd entries where it
            // ends, because expected toggles after each hit.
            for (int pos = 0; pos < this.width; pos++) {
                if (((row[pos / 8] >> (7 - (pos % 8))) & 1) == expected) {
                    this.codingLine[this.changeCount++] = pos;
                    expected ^= 1;
                }
            }
            // color 1 means the run at a0 is white in writeRun's terms, so every row begins white.
            int color = 1;
            int a0 = 0;
            while (a0 < this.width) {
                int[] coding = {this.width, this.width};
                int i = 0;
                // Finds a1, the first change after a0, and a2 after it. At a0 0 while white, a
                // change at 0 also counts, so a row that starts black gives a1 = 0.
                while (i < this.changeCount) {
                    int change = this.codingLine[i];
                    if (a0 < change || (a0 == 0 && color != 0)) {
                        coding[0] = change;
                        if (++i < this.changeCount) {
                            coding[1] = this.codingLine[i];
                        }
                        break;
                    }
                    i++;
                }
                int[] reference = {this.width, this.width};
                int nextColor = color ^ 1;
                // Searches the reference line only among entries of the colour opposite to a0
                // (even ones while white), stepping by 2, to find b1 and b2. Both default to
                // width.
                int j = nextColor;
                while (j < this.prevChangeCount) {
                    int change = this.refLine[j];
                    if (change > a0 || (a0 == 0 && j == 0)) {
                        reference[0] = change;
                        if (++j < this.prevChangeCount) {
                            reference[1] = this.refLine[j];
                        }
                        break;
                    }
                    j += 2;
                }
                int delta = coding[0] - reference[0];
                // Picks pass mode when a1 lies beyond b2, vertical mode when a1 is within 3 of b1,
                // and horizontal mode otherwise. For example, with a0 0, a1 20, a2 25 and an empty
                // reference (b1 = width 100), delta is -80, so it writes 001, a white run of 20
                // and a black run of 5, and a0 becomes 25.
                if (coding[0] > reference[1]) {
                    // Pass mode
                    writeBits(1, 4);
                    a0 = reference[1];
                } else if (delta > 3 || delta < -3) {
                    // Horizontal mode: two run lengths follow
                    writeBits(1, 3);
                    writeRun(coding[0] - a0, color != 0);
                    writeRun(coding[1] - coding[0], nextColor != 0);
                    a0 = coding[1];
                } else {
                    // Vertical mode
                    switch (delta) {
                        case -3:
                            writeBits(2, 7);
                            break;
                        case -2:
                            writeBits(2, 6);
                            break;
                        case -1:
                            writeBits(2, 3);
                            break;
                        case 0:
                            writeBits(1, 1);
                            break;
                        case 1:
                            writeBits(3, 3);
                            break;
                        case 2:
                            writeBits(3, 6);
                            break;
                        case 3:
                            writeBits(3, 7);
                            break;
                        default:
                            break;
                    }
                    // This equals coding[0], so a0 moves to a1 and the colour flips. For example,
                    // a1 10 against b1 12 gives delta -2, code 000010, and a0 10.
                    a0 = reference[0] + delta;
                    color = nextColor;
                }
            }
            if (this.rowCount == this.height) {
                // End of data: two EOL codes, then flush the partial byte
                writeBits(1, 12);
                writeBits(1, 12);
                if (this.bitCount != 0) {
                    this.out.write(this.bitBuffer);
                }
                this.bitBuffer = (byte) 0;
                this.bitCount = (byte) 0;
            }
            this.byteIndex = 0;
        }
    }
}
