/*
 * Tees a media stream: each chunk read from upstream is returned to the caller and also written to
 * a CacheSink. open opens upstream and then prepares the sink. read copies every chunk into the
 * sink, splitting output into files of at most fileLimit bytes. close shuts upstream and then the
 * sink's current file. The writing flag and the sink's dataSpec, which is null when caching is
 * off, tell read and close whether there is a sink file to use.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.cache.CacheDataSink;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class CachingDataSource implements MediaDataSource {

    /**
     * Bytes still expected from upstream; -1 means unknown and is never decremented, and 0 makes
     * read report end of input.
     */
    public long bytesRemaining;
    public final MediaDataSource upstream;
    public final CacheSink sink;
    /**
     * True from an open that found data until the next close, so the sink file is closed at most
     * once.
     */
    public boolean writing;

    public CachingDataSource(MediaDataSource upstream, CacheSink sink) {
        upstream.getClass();
        this.upstream = upstream;
        sink.getClass();
        this.sink = sink;
    }

    @Override
    public final long open(DataSpec dataSpec) throws ParserException, DataSourceException, CacheDataSink.CacheDataSinkException, UnsupportedEncodingException {
        DataSpec dataSpec2 = dataSpec;
        this.bytesRemaining = this.upstream.open(dataSpec2);
        // An empty upstream leaves the sink unopened and writing false, so close then only closes
        // upstream.
        if (this.bytesRemaining == 0) {
            return 0L;
        }
        // An open-ended request gets the length upstream reported, so the sink sees the real size;
        // e.g. length -1 with 5000 bytes available becomes a spec of length 5000.
        if (dataSpec2.length == -1 && this.bytesRemaining != -1) {
            dataSpec2 = new DataSpec(dataSpec2.uri, dataSpec2.position, dataSpec2.httpMethod, dataSpec2.httpBody, dataSpec2.httpRequestHeaders, dataSpec2.absolutePosition, this.bytesRemaining, dataSpec2.key, dataSpec2.flags);
        }
        int i = dataSpec2.flags;
        this.writing = true;
        CacheSink cacheSink = this.sink;
        cacheSink.getClass();
        dataSpec2.key.getClass();
        // With the length still unknown and flag bit 2 set, caching is turned off by clearing
        // dataSpec, which read and close both check.
        if (dataSpec2.length == -1 && (i & 2) == 2) {
            cacheSink.dataSpec = null;
        } else {
            cacheSink.dataSpec = dataSpec2;
            // Flag bit 4 caps each cache file at fragmentSize; otherwise a single file takes the
            // whole stream.
            cacheSink.fileLimit = (i & 4) == 4 ? cacheSink.fragmentSize : Long.MAX_VALUE;
            cacheSink.bytesWritten = 0L;
            try {
                cacheSink.open(dataSpec2);
            } catch (IOException e) {
                throw new CacheDataSink.CacheDataSinkException(e);
            }
        }
        return this.bytesRemaining;
    }

    @Override
    public final void close() {
        try {
            CacheSink sink = this.sink;
            try {
                this.upstream.close();
                // The sink is closed on both the normal and the failing path; clearing writing
                // first keeps the catch block from closing it a second time.
                if (this.writing) {
                    this.writing = false;
                    if (sink.dataSpec != null) {
                        try {
                            sink.closeCurrentFile();
                        } catch (IOException e) {
                            throw new CacheDataSink.CacheDataSinkException(e);
                        }
                    }
                }
            } catch (Throwable th) {
                if (this.writing) {
                    this.writing = false;
                    if (sink.dataSpec != null) {
                        try {
                            sink.closeCurrentFile();
                        } catch (IOException e2) {
                            throw new CacheDataSink.CacheDataSinkException(e2);
                        }
                    }
                }
                throw th;
            }
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        try {
            // Once a known length has been fully read, end of input is reported without calling
            // upstream.
            if (this.bytesRemaining == 0) {
                return -1;
            }
            int read = this.upstream.read(bArr, i, i2);
            if (read > 0) {
                CacheSink sink = this.sink;
                DataSpec dataSpec = sink.dataSpec;
                if (dataSpec != null) {
                    int i3 = 0;
                    while (i3 < read) {
                        try {
                            // A full file is closed and another opened before writing; e.g. with
                            // fileLimit 100 and writePosition 90, a 25-byte read writes 10 bytes,
                            // and the next pass rolls the file over before writing more.
                            if (sink.writePosition == sink.fileLimit) {
                                sink.closeCurrentFile();
                                sink.open(dataSpec);
                            }
                            int min = (int) Math.min(read - i3, sink.fileLimit - sink.writePosition);
                            OutputStream outputStream = sink.outputStream;
                            String str = Bundling.TEXT;
                            outputStream.write(bArr, i + i3, min);
                            i3 += min;
                            sink.writePosition += min;
                            sink.bytesWritten += min;
                        } catch (IOException e) {
                            throw new CacheDataSink.CacheDataSinkException(e);
                        }
                    }
                }
                long j = this.bytesRemaining;
                if (j != -1) {
                    this.bytesRemaining = j - read;
                }
            }
            return read;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(th) so the branch
        // visibly ends, while the unchecked cast passes the original throwable through unchanged.
        throw (T) thrown;
    }
}
