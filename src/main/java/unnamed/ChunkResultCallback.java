/*
 * Result callback that always runs the base handling. In mode 1 it also completes its task with
 * the file descriptor stored under "chunk_file_descriptor".
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChunkResultCallback extends ServiceResultCallback {
    public final int mode;

    public ChunkResultCallback(KeepAliveClient client, TaskCompletionSource tcs, int mode) {
        super(client, tcs);
        this.mode = mode;
    }

    @Override
    public void onReceiveResult(Bundle bundle, Bundle resultData) {
        switch (mode) {
            case 1:
                super.onReceiveResult(bundle, resultData);
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle.getParcelable("chunk_file_descriptor");
                // trySetResult returns false instead of throwing when the task has already
                // completed.
                completionSource.trySetResult(pfd);
                break;
            default:
                super.onReceiveResult(bundle, resultData);
                break;
        }
    }
}
