/*
 * Runnable that runs one of three static FirebaseMessaging operations, chosen by taskId, and
 * passes each one the messaging instance and the TaskCompletionSource.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingTask implements Runnable {
    public final int taskId;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;

    public FirebaseMessagingTask(FirebaseMessaging firebaseMessaging, TaskCompletionSource taskCompletionSource, int task) {
        this.taskId = task;
        this.messaging = firebaseMessaging;
        this.source = taskCompletionSource;
    }

    @Override
    public final void run() {
        int task = this.taskId;
        TaskCompletionSource taskCompletionSource = this.source;
        FirebaseMessaging firebaseMessaging = this.messaging;
        // Values 0 and 1 pick their own operations. Every other value, not only 2, falls to the
        // default branch.
        switch (task) {
            case 0:
                FirebaseMessaging.e(firebaseMessaging, taskCompletionSource);
                return;
            case 1:
                FirebaseMessaging.f(firebaseMessaging, taskCompletionSource);
                return;
            default:
                FirebaseMessaging.n(firebaseMessaging, taskCompletionSource);
                return;
        }
    }
}
