/*
 * Adapts a socket's input stream to a segment-buffer byte source with a socket-backed timeout.
 * read fills the tail segment of the caller's buffer directly from the stream, and close shuts
 * down only the input side, closing the whole socket once the connection's shared flags show the
 * other side is closed too. Both methods start the timer before their blocking work and stop it
 * afterwards, turning an expired timer into the timeout's wrapped exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

public final class SocketSource implements ByteSource {
    public final ServiceHub connection;
    public final InputStream input;
    public final SocketTimeout timeout;

    /**
     * The stream and the timeout both come from the connection's socket at construction, so
     * getInputStream fails here if that socket is not connected.
     */
    public SocketSource(ServiceHub connection) throws IOException {
        this.connection = connection;
        Socket source = (Socket) connection.source;
        this.input = source.getInputStream();
        this.timeout = new SocketTimeout(source);
    }

    @Override
    public final long read(long byteCount, SegmentBuffer buffer) {
        try {
            Objects.requireNonNull(buffer);
            // A zero request returns 0 without touching the timeout or the buffer.
            if (byteCount == 0) {
                return 0;
            }
            if (byteCount >= 0) {
                timeout.checkNotTimedOut();
                // Asks for a tail segment with at least one free byte; the read size is capped by
                // its remaining room, so with limit 8000 and byteCount 1000 at most 192 bytes are
                // read.
                Segment segment = buffer.writableSegment(1);
                int size = (int) Math.min(byteCount, 8192 - segment.limit);
                int read;
                try {
                    timeout.startTimer();
                    try {
                        try {
                            read = input.read(segment.data, segment.limit, size);
                        } catch (IOException e) {
                            // An I/O failure after the timer expired is reported as the timeout's
                            // exception; otherwise the original exception propagates.
                            throw timeout.stopTimer() ? timeout.wrapException(e) : e;
                        }
                    } catch (Throwable e) {
                        // Any other throwable also stops the timer before propagating; an
                        // IOException rethrown just above passes through here too, so stopTimer
                        // then runs a second time.
                        timeout.stopTimer();
                        throw e;
                    }
                    // A read that completed but finished after the deadline is still treated as a
                    // timeout.
                    if (timeout.stopTimer()) {
                        throw timeout.wrapException(null);
                    }
                } catch (AssertionError e) {
                    // An AssertionError that Util identifies as Android's getsockname failure
                    // becomes an IOException; other assertion errors propagate unchanged.
                    if (Util.isAndroidGetsocknameError(e)) {
                        throw new IOException(e);
                    }
                    throw e;
                }
                if (read == -1) {
                    // At end of stream, an empty segment that writableSegment may have just
                    // appended is unlinked and returned to the pool, so the buffer keeps no empty
                    // tail.
                    if (segment.pos == segment.limit) {
                        buffer.head = segment.pop();
                        SegmentPool.recycle(segment);
                    }
                    return -1;
                }
                // The bytes are committed by advancing the segment limit and the buffer size
                // together.
                int limit = segment.limit;
                segment.limit = (limit + read);
                buffer.size += read;
                return read;
            }
            // Negative counts end here with a message naming the count.
            Unreachable.fail(CodeHelpers.concatLong(byteCount, "byteCount < 0: "));
            return 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            ServiceHub connection = this.connection;
            SocketTimeout timeout = this.timeout;
            // The timer covers the shutdown or close calls below.
            timeout.startTimer();
            boolean closedSomething;
            try {
                try {
                    AtomicInteger cache = (AtomicInteger) connection.cache;
                    Socket socket = (Socket) connection.source;
                    Objects.requireNonNull(cache);
                    // bit 2 marks the input side as closed; 3 means both sides are closed
                    int updated;
                    while (true) {
                        int current = cache.get();
                        // If bit 2 is already set the input was closed earlier; updated becomes 0,
                        // so a second close is a no-op.
                        if ((current & 2) != 0) {
                            updated = 0;
                            break;
                        }
                        updated = current | 2;
                        // compareAndSet retries when another thread changed the flags in between,
                        // so only one caller sets the bit.
                        if (cache.compareAndSet(current, updated)) {
                            break;
                        }
                    }
                    if (updated == 0) {
                        closedSomething = false;
                    } else if (updated == 3) {
                        socket.close();
                        Unit unit = Unit.INSTANCE;
                        closedSomething = true;
                    } else if (socket.isClosed() || socket.isInputShutdown()) {
                        closedSomething = false;
                    } else {
                        try {
                            socket.shutdownInput();
                        } catch (UnsupportedOperationException e) {
                            input.close();
                        }
                        Unit unit = Unit.INSTANCE;
                        closedSomething = true;
                    }
                } catch (IOException e) {
                    throw timeout.stopTimer() ? timeout.wrapException(e) : e;
                }
            } catch (Throwable e) {
                timeout.stopTimer();
                throw e;
            }
            // An expired timer becomes an exception only when something was actually closed; a
            // no-op close just stops the timer.
            if (closedSomething) {
                if (timeout.stopTimer()) {
                    throw timeout.wrapException(null);
                }
            } else {
                timeout.stopTimer();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("source(");
        Object obj = connection.source;
        sb.append((Socket) obj);
        sb.append(')');
        return sb.toString();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
