/*
 * Wraps an upstream source and passes reads, closing, the URI and transfer listeners straight to
 * it. Open changes only the request: it rebuilds the DataSpec with one flag bit cleared before the
 * upstream opens it. Response headers are always reported empty.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSourceException;

import java.util.Collections;
import java.util.Map;

public final class FragmentationDisabledDataSource implements ByteDataSource {
    public final UpstreamSource upstream;

    public FragmentationDisabledDataSource(UpstreamSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public final long open(DataSpec dataSpec) throws DataSourceException {
        // A null spec throws NullPointerException here, before any builder work.
        dataSpec.getClass();
        DataSpecBuilder builder = dataSpec.toBuilder();
        // Masking with -3 clears only the bit worth 2 and keeps the rest, so flags 7 become 5 and
        // flags 1 stay 1.
        builder.flags = dataSpec.flags & -3;
        return this.upstream.open(builder.build());
    }

    @Override
    public final void close() {
        this.upstream.close();
    }

    @Override
    public final Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    @Override
    public final Uri getUri() {
        return this.upstream.uri;
    }

    @Override
    public final void addTransferListener(TransferCallback listener) {
        listener.getClass();
        this.upstream.addTransferListener(listener);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        bArr.getClass();
        return this.upstream.read(bArr, i, i2);
    }
}
