/*
 * Runs one of two callbacks against the StreamState held as the owner's target, chosen by kind.
 * Kind 0 marks the state delivered and replays the pending open arguments to its listener, and any
 * other kind signals readiness.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final DocumentStore owner;

    public CallbackRunnable(final DocumentStore owner, final int n) {
        this.kind = n;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final DocumentStore owner = this.owner;
        switch (kind) {
            case 0: {
                final StreamState state = (StreamState) owner.target;
                state.delivered = true;
                final StreamListener listener = state.listener;
                final Polynomial pendingOpen = state.pendingOpen;
                listener.onOpen((PickResult) pendingOpen.first, (StreamStatus) pendingOpen.second, (TransportRequest) pendingOpen.third);
                return;
            }
            default: {
                final StreamState readyState = (StreamState) owner.target;
                // The ready signal is skipped once the open callback has run, because case 0 sets
                // delivered before calling onOpen.
                if (!readyState.delivered) {
                    readyState.listener.onReady();
                }
                return;
            }
        }
    }
}
