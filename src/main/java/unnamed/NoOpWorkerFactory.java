/*
 * Shared AbstractQueueUpdater whose createWorker returns null for every context, worker name and
 * parameters, so it never creates a worker itself.
 */
package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class NoOpWorkerFactory extends AbstractQueueUpdater {
    public static final NoOpWorkerFactory INSTANCE = new NoOpWorkerFactory();

    @Override // unnamed.AbstractQueueUpdater
    public final DelegatingWorker createWorker(Context context, String str, WorkerParameters workerParameters) {
        return null;
    }
}
