/*
 * Success listener that completes a TaskCompletionSource: kind 0 casts the result to a Map and
 * hands it with the source to FirestoreClient.c, and any other kind sets the result directly.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.core.FirestoreClient;

import java.util.Map;

public final class TaskSuccessCallback implements OnSuccessListener {
    public final TaskCompletionSource taskSource;

    public final int kind;


    public TaskSuccessCallback(int kind, TaskCompletionSource taskSource) {
        this.kind = kind;
        this.taskSource = taskSource;

    }

    @Override
    public final void onSuccess(Object data) {
        int kind = this.kind;
        TaskCompletionSource source = this.taskSource;
        switch (kind) {
            case 0: {
                FirestoreClient.c(source, (Map) data);
                break;
            }
            default: {
                // If the source is already completed, setResult throws IllegalStateException.
                source.setResult(data);
                break;
            }
        }
    }
}
