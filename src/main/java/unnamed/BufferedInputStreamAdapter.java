/*
 * Serves image-stream reads from a ChunkCache that is filled on demand from an InputStream, so
 * bytes already read stay available. Both read methods compare streamPos with the cache length,
 * top up the cache when needed, then copy from it and advance streamPos by what was returned.
 * close empties the cache.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class BufferedInputStreamAdapter extends ImageInputStreamBase {
    public InputStream input;
    public ChunkCache cache;

    @Override // java.io.InputStream
    public final void close() {
        checkClosed();
        this.closed = true;
        ChunkCache cache = this.cache;
        ((ArrayList) cache.chunks).clear();
        cache.length = 0L;
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        this.bitOffset = 0;
        long position = this.streamPos;
        ChunkCache cache = this.cache;
        long cached = cache.length;
        // Pulls more bytes from the stream when reading past the cached data.
        if (position >= cached) {
            // Loads one byte past the gap. With 10 bytes cached and position 12, missing is 2 and
            // 3 bytes are requested, covering bytes 10 to 12; getting fewer back means the stream
            // ended, so -1 is returned.
            int missing = (int) (position - cached);
            if (cache.loadFromStream(this.input, missing + 1) < missing + 1) {
                return -1;
            }
        }
        int value = cache.readByte(this.streamPos);
        if (value >= 0) {
            this.streamPos++;
        }
        return value;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        this.bitOffset = 0;
        long position = this.streamPos;
        ChunkCache cache = this.cache;
        if (position >= cache.length) {
            cache.loadFromStream(this.input, (int) ((position - cache.length) + length));
        }
        int count = this.cache.readBytes(this.streamPos, buffer, offset, length);
        if (count > 0) {
            this.streamPos += (long) count;
        }
        return count;
    }
}
