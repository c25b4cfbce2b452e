/*
 * Adapts a StorageTask to ResultListener: the kind given at construction picks which StorageTask
 * static helper receives the listener and error provider, 0 for g with a success listener, 1 for d
 * with a failure listener, 2 for e with a completion listener, and any other value for h with a
 * cancel listener.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageTask;

public final class StorageTaskListener implements ResultListener {
    public final int kind;
    public final StorageTask task;

    public StorageTaskListener(StorageTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onResult(Object listener, Object errorProvider) {
        int i = this.kind;
        StorageTask task = this.task;
        // Any kind other than 0, 1 or 2, negatives included, falls through to the cancel branch.
        // The cast throws ClassCastException if the listener's type doesn't match the kind.
        if(i != 0) {
            if(i != 1) {
                if(i != 2) {
                    StorageTask.h(task, (OnCanceledListener)listener, (StorageTask.ProvideError)errorProvider);
                    return;
                }
                StorageTask.e(task, (OnCompleteListener)listener, (StorageTask.ProvideError)errorProvider);
                return;
            }
            StorageTask.d(task, (OnFailureListener)listener, (StorageTask.ProvideError)errorProvider);
            return;
        }
        StorageTask.g(task, (OnSuccessListener)listener, (StorageTask.ProvideError)errorProvider);
    }
}
