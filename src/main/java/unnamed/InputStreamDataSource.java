/*
 * Serves random-access reads to the platform media classes from a SeekableStream, tracking where
 * the next sequential read would start. readAt seeks only when asked for a different position,
 * reads no more than the stream reports as available, and reports the size as unknown.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A MediaDataSource that reads from a SeekableStream. The size is reported
 * as unknown.
 */
public final class InputStreamDataSource extends MediaDataSource {
    public final SeekableStream source;

    public long lastPosition;

    public InputStreamDataSource(SeekableStream source) {
        super();
        this.source = source;
    }

    @Override
    public int readAt(long position, byte[] b, int off, int len) {
        SeekableStream decoderInput = source;
        InputStream inputedStream = decoderInput.stream;

        if (len == 0) {
            return 0;
        }

        try {
            if (position < 0) {
                return -1;
            }

            // A new position is sought only after a failure set lastPosition to -1, or when it
            // lies before the end of the available data. For example, with lastPosition 100 and 50
            // bytes available, position 120 seeks, while 200 returns -1 and leaves lastPosition
            // alone.
            if (lastPosition != position) {
                if (lastPosition < 0 || position < lastPosition + inputedStream.available()) {
                    decoderInput.seek(position);
                    lastPosition = position;
                }
                else {
                    return -1;
                }
            }

            int availableStreamCount = inputedStream.available();

            if (len > availableStreamCount) {
                len = availableStreamCount;
            }

            int readCount = decoderInput.read(b, off, len);

            if (readCount >= 0) {
                lastPosition += readCount;
                return readCount;
            }
        }
        catch (IOException exception) {
            // Intentionally empty. Implicit failure (-1) will be returned.
        }

        // A negative read or an IOException resets lastPosition to -1, so the next call seeks
        // wherever it asks.
        lastPosition = -1;
        return -1;
    }

    @Override
    public long getSize() {
        return -1;
    }

    @Override
    public void close() {
        // Nothing to release.
    }
}
