/*
 * Bridges a single-response stream call to a task. The first message completes the task with that
 * message, and a close fails the task with an error unless a result already arrived.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.remote.FirestoreChannel;

public final class FirestoreStreamListener extends CoroutineRunner2 {

    public final FirestoreChannel channel;
    public final TaskCompletionSource completionSource;

    public FirestoreStreamListener(FirestoreChannel channel, TaskCompletionSource taskCompletionSource) {
        this.channel = channel;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void onClose(CallStatus result, TransportRequest initialMetadata){
        TaskCompletionSource taskCompletionSource = this.completionSource;
        // An OK close after a message leaves the task alone. An OK close with no message fails it
        // as an internal error, because otherwise the task would never complete.
        if (result.isOk()) {
            if (!taskCompletionSource.getTask().isComplete()) {
                taskCompletionSource.setException(new FirebaseFirestoreException(
                        "Received onClose with status OK, but no message.",
                        FirebaseFirestoreException.Code.INTERNAL));
            }
            return;
        }
        // For a non-OK status, the channel converts the status into the exception used to fail the
        // task.
        taskCompletionSource.setException(this.channel.exceptionFromStatus(result));
    }

    @Override
    public final void onMessage(Object obj) {
        // setResult throws if the task is already complete, so this depends on at most one message
        // per call.
        this.completionSource.setResult(obj);
    }
}
