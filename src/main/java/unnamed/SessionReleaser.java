/*
 * Connects a ManagedSession's release to a CallbackToFutureAdapter future. attachCompleter stores
 * the completer on the session after checking that none is stored yet. release calls finishRelease
 * with the pending config, but only while state is 8. Both methods work under session.lock.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SessionReleaser implements FutureOwner {
    public final ManagedSession session;

    public SessionReleaser(ManagedSession session) {
        this.session = session;
    }

    public void release() {
        ManagedSession session = this.session;
        synchronized (session.lock) {
            if (session.state == 8) {
                session.finishRelease(session.pendingConfig);
            }
        }
    }

    @Override // unnamed.FutureOwner
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        synchronized (session.lock) {
            StateChecks.checkState(session.releaseCompleter == null, "Release completer expected to be null");
            session.releaseCompleter = completer;
            return "Release[session=" + session + "]";
        }
    }
}
