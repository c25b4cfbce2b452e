/*
 * Runs one of two session steps against a ListenerRegistry and delivers the outcome to a
 * FailureCallback. Mode 0 registers a listener that waits for the session update id current at run
 * time and links that listener's future to the holder. Every other mode sets the registry's stored
 * updateResult on the holder at once.
 */
package unnamed;

public final class SessionUpdateRunnable implements Runnable {

    public final int mode;
    public final ListenerRegistry session;
    public final FailureCallback resultHolder;

    public SessionUpdateRunnable(ListenerRegistry ListenerRegistry, FailureCallback FailureCallback, int i) {
        this.mode = i;
        this.session = ListenerRegistry;
        this.resultHolder = FailureCallback;
    }

    @Override
    public final void run() {
        int i = this.mode;
        FailureCallback FailureCallback = this.resultHolder;
        ListenerRegistry ListenerRegistry = this.session;
        switch (i) {
            case 0:
                // The id is read before the listener is added, so the listener waits for this
                // value.
                long n = ListenerRegistry.sessionUpdateId();
                FailureCallback FailureCallback2 = new FailureCallback();
                FailureCallback2.cancellationFuture = new SettableResult();
                CompleterFuture future = new CompleterFuture(FailureCallback2);
                FailureCallback2.future = future;
                FailureCallback2.tag = Comparisons.class;
                try {
                    ListenerRegistry.addListener(new SessionUpdateListener(n, FailureCallback2));
                    // The descriptive tag is set only after addListener succeeds; if registration
                    // fails, the tag stays Comparisons.class.
                    FailureCallback2.tag = "waitForSessionUpdateId:" + n;
                } catch (Exception e) {
                    // A failed registration completes the future with the exception instead of
                    // throwing out of run, so the holder still receives an outcome through
                    // propagate.
                    future.setException(e);
                }
                ForwardingFuture.propagate(future, FailureCallback);
                return;
            default:
                FailureCallback.set(ListenerRegistry.updateResult);
                return;
        }
    }
}
