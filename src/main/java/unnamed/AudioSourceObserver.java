/*
 * Forwards buffer-state results and errors for one hv source, acting only while that source's
 * activeOwner is still the owner token given at construction, so callbacks meant for a replaced
 * owner are dropped. A result replaces bufferState and calls notifyStateChanged only when the
 * state differs. An error is posted to stateCallback on callbackExecutor, and only when both are
 * set.
 */
package unnamed;

import j$.util.Objects;

import java.util.concurrent.Executor;

/**
 * Observes the BufferProvider state of an audio source and forwards state
 * changes and errors while the given owner is still the active one.
 */
public final class AudioSourceObserver implements ResultCallback6 {

    public final hv source;
    public final SourceToken owner;

    public AudioSourceObserver(hv source, SourceToken sub) {
        this.source = source;
        this.owner = sub;
    }

    @Override public void onResult(Object value) {
        Objects.requireNonNull(value);
        BufferState newState = (BufferState) value;
        hv source = this.source;
        if (source.activeOwner != owner) return;
        d8a.A("AudioSource", "Receive BufferProvider state change: " + source.bufferState + " to " + newState);
        // Equal states are skipped, so repeated reports of the same state trigger no notification.
        if (source.bufferState != newState) {
            source.bufferState = newState;
            source.notifyStateChanged();
        }
    }

    @Override public void onError(Throwable throwable) {
        hv source = this.source;
        if (source.activeOwner != owner) return;
        Executor callbackExecutor = source.callbackExecutor;
        SourceState callback = source.stateCallback;
        if (callbackExecutor != null && callback != null) {
            callbackExecutor.execute(new ItemSelectionCallback(callback, throwable, 19));
        }
    }
}
