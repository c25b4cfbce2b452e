/*
 * Wraps an InputStream and keeps two bytes read ahead, so every byte handed out trails the source
 * by two. The constructor primes those two bytes. Single-byte reads return the oldest buffered
 * byte and pull one more, and bulk reads put both buffered bytes first, fill the rest from the
 * source, then refill the pair. checkEndReached decides end-of-stream and calls signalEnd at most
 * once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LookaheadInputStream extends BoundedSourceStream {
    public int bufferedFirst;
    public int bufferedSecond;
    public boolean endReached;
    public boolean needsPrime;

    public final boolean checkEndReached() {
        // endReached only moves from false to true, so signalEnd runs once however often this is
        // called.
        if (!endReached && needsPrime && bufferedFirst == 0 && bufferedSecond == 0) {
            endReached = true;
            signalEnd();
        }
        return endReached;
    }

    public LookaheadInputStream(InputStream input, int bufferSize) {
        super(input, bufferSize);
        endReached = false;
        needsPrime = true;

        try {
            // Two bytes are read before any caller read. A second byte below zero is reported
            // through CoroutineErrors.endOfStream.
            bufferedFirst = input.read();
            bufferedSecond = input.read();
            if (bufferedSecond < 0) {
                CoroutineErrors.endOfStream();
                throw null;
            }
            checkEndReached();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int read() throws IOException {
        if (checkEndReached()) return -1;
        InputStream src = source;
        int next = src.read();
        if (next < 0) {
            CoroutineErrors.endOfStream();
            return 0;
        }
        // The shift keeps the two-byte lag: the caller gets the oldest byte, and the byte just
        // read becomes the newest buffered one.
        int result = bufferedFirst;
        bufferedFirst = bufferedSecond;
        bufferedSecond = next;
        return result;
    }

    @Override
    public final int read(final byte[] b, final int off, final int len) throws IOException {
        // Requests shorter than three bytes, or made while needsPrime is set, go to the
        // superclass, since this path needs room for the two buffered bytes plus at least one new
        // one.
        if (needsPrime || len < 3) {
            return super.read(b, off, len);
        }
        if (endReached) return -1;
        InputStream src = source;
        // For example, with len 10 the source is asked for 8 bytes at off + 2, and if all 8 arrive
        // the call returns 10.
        int copied = src.read(b, off + 2, len - 2);
        if (copied < 0) {
            CoroutineErrors.endOfStream();
            return 0;
        }

        // Write the lookahead bytes, then refill
        b[off] = (byte) bufferedFirst;
        b[off + 1] = (byte) bufferedSecond;

        // The two bytes read after the bulk copy become the new lookahead.
        bufferedFirst = src.read();
        bufferedSecond = src.read();
        if (bufferedSecond < 0) {
            CoroutineErrors.endOfStream();
            return 0;
        }
        return copied + 2;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
