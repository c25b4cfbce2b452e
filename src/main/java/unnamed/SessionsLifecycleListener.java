/*
 * Reacts to a FirebaseApp being deleted: it logs a warning under the FirebaseSessions tag, then
 * notifies the sessions activity lifecycle callbacks through onAppDelete.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.sessions.SessionsActivityLifecycleCallbacks;

public final class SessionsLifecycleListener implements FirebaseAppLifecycleListener {
    public final SessionsActivityLifecycleCallbacks callbacks;

    public SessionsLifecycleListener(SessionsActivityLifecycleCallbacks sessionsActivityLifecycleCallbacks) {
        this.callbacks = sessionsActivityLifecycleCallbacks;
    }

    @Override
    public final void onDeleted(String str, FirebaseOptions firebaseOptions) {
        Log.w("FirebaseSessions", "FirebaseApp instance deleted. Sessions library will stop collecting data.");
        // Runs after the log on every deletion; the app name and options arguments are not used.
        this.callbacks.onAppDelete();
    }
}
