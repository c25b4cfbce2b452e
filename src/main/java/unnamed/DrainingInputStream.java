/*
 * Filter stream over a py5 source; its closed flag turns repeated close calls into no-ops.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DrainingInputStream extends FilterInputStream {
    public boolean closed = false;

    public DrainingInputStream(py5 py5) {
        super(py5);
    }

    // Reads the rest of the stream before closing it, once.
    @Override
    public final void close() throws IOException {
        if (!this.closed) {
            InputStream inputStream = this.in;
            if (inputStream != null) {
                try {
                    int i = Streams.CLASS_INIT;
                    byte[] buffer = new byte[8192];
                    // Reads through this stream's own read in 8192-byte chunks until the end of
                    // the stream.
                    while (read(buffer) != -1) {
                    }
                    inputStream.close();
                } finally {
                    // Set in finally, so a drain or close that fails is not retried later; if the
                    // wrapped stream is null, the flag stays false.
                    this.closed = true;
                }
            }
        }
    }
}
