package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Ascii85OutputStream implements and FilterOutputStream which
 * encodes data in Ascii85 (a 5 printable ASCII character representation
 * of each group of four bytes) format. Ascii85 encoding is used in PDF
 * and PostScript files.
 */
public final class Ascii85OutputStream extends FilterOutputStream {

    /**
     * The constructor sets none of these fields. inputBuffer needs at least 4 bytes, outputBuffer
     * at least 5, and columnsLeft must start at lineLength before the first write.
     */
    public int columnsLeft;
    public int bufferPos;
    public byte[] inputBuffer;
    public byte[] outputBuffer;
    public int lineLength;
    public boolean finished;
    public char terminator;

    //
    // Constructors
    //

    /**
     * Create a new Ascii85OutputStream writing to the given stream. The
     * buffers, line length and terminator are set through the fields.
     *
     * @param out
     *          the underlying OutputStream to write to
     */
    public Ascii85OutputStream(OutputStream out) {
        super(out);
    }

    //
    // Methods of Ascii85OutputStream
    //

    /**
     * Converts four bytes to five ascii characters (base 85) and writes
     * the output to the outputBuffer.
     * <P>
     * The character "z" is used as a special case. When the data to be
     * encoded contains four 0x00 bytes in a row they can be represented
     * by a single "z" character.
     */
    public final void encodeBlock() {
        // The first byte is not masked, so its sign spreads, but the final mask keeps only the low
        // 32 bits. For example, bytes 0x80 0 0 0 give 2147483648.
        long data = ((inputBuffer[0] << 24) | ((inputBuffer[1] & 0xff) << 16) | ((inputBuffer[2] & 0xff) << 8) | (inputBuffer[3] & 0xff)) & 0xffffffffL;

        if (data == 0) {
            // The 0 in slot 1 marks the end of output for the loop in write.
            outputBuffer[0] = 'z';
            outputBuffer[1] = 0;
            return;
        }

        // 52200625 is 85^4. Digits come out most significant first, each offset from '!'. Since
        // 2^32-1 / 85^4 is about 82.3, the first digit is at most 82.
        long tmp = data / 52200625L;
        outputBuffer[0] = (byte)(tmp + '!');
        data -= tmp * 52200625L;

        tmp = data / 614125L;
        outputBuffer[1] = (byte)(tmp + '!');
        data -= tmp * 614125L;

        tmp = data / 7225L;
        outputBuffer[2] = (byte)(tmp + '!');
        data -= tmp * 7225L;

        tmp = data / 85L;
        outputBuffer[3] = (byte)(tmp + '!');
        data -= tmp * 85L;

        outputBuffer[4] = (byte)(data + '!');
    }


    /**
     * Close the stream and underlying stream.
     *
     * @throws IOException
     *          if unable to close the stream
     */
    @Override
    public final void close() throws IOException {
        try {
            this.flush ();
            super.close ();
        } finally {
            // The buffers are dropped even if closing fails, so a write after close throws
            // NullPointerException.
            this.outputBuffer = null;
            this.inputBuffer = null;
        }
    }

    /**
     * Flush the stream and underlying stream. After a stream is flushed no
     * data written to the stream can be recovered!
     *
     * @throws IOException
     *          if unable to flush the stream
     */
    @Override
    public final void flush() throws IOException {
        int lineLength = this.lineLength;
        // Makes repeated flushes, including the one inside close, write the terminator only once.
        // write clears the flag.
        if (finished) return;

        if (this.bufferPos > 0) {
            // A partial group of n bytes is zero-padded and written as n+1 characters. For
            // example, 2 bytes give 3 characters.
            for (int i = this.bufferPos; i < 4; i++) {
                inputBuffer[i] = 0;
            }
            encodeBlock ();
            // The 'z' shortcut stands only for a full zero group, so a padded one is spelled out
            // as '!' digits. For example, two zero bytes give "!!!".
            if (this.outputBuffer[0] == 'z') {
                for (int i = 0; i < 5; i++) {
                    this.outputBuffer[i] = '!';
                }
            }
            for (int i = 0; i < this.bufferPos+1; i++) {
                this.out.write (this.outputBuffer[i]);
                if (--this.columnsLeft == 0) {
                    this.out.write ('\n');
                    this.columnsLeft = lineLength;
                }
            }
        }
        // Counts the terminator's column so the line length still holds.
        if (--this.columnsLeft == 0) {
            this.out.write ('\n');
        }
        this.out.write (this.terminator);
        this.out.write ('>');
        this.out.write ('\n');
        this.bufferPos = 0;
        this.columnsLeft = lineLength;
        this.finished = true;
        super.flush ();
    }

    /**
     * Write a byte to the Ascii85 stream.
     *
     * @param b
     *          input value to be encoded and written to the stream
     * @throws IOException
     *          if unable to write the stream
     */
    @Override
    public final void write (int b) throws IOException {
        byte c;

        // Any write reopens the stream, so the next flush ends it again with another terminator.
        this.finished = false;
        this.inputBuffer[this.bufferPos++] = (byte)b;

        if (this.bufferPos < 4) return;

        encodeBlock ();

        for (int i = 0; i < 5; i++) {
            // Stops at the 0 marker after a 'z' group.
            if ((c = this.outputBuffer[i]) == 0) {
                break;
            }

            this.out.write ((int) c);
            if (--this.columnsLeft == 0) {
                this.out.write ('\n');
                this.columnsLeft = this.lineLength;
            }
        }
        this.bufferPos = 0;
    }
}
