/*
 * Registers a StreamEventCallback on the wrapper's AudioTrack, delivered through a HandlerExecutor
 * over a handler created at construction. release undoes both.
 */
package unnamed;

import android.os.Handler;

public final class StreamEventRegistrar {
    public final StreamEventCallback callback;
    public final Handler handler;

    public final CameraWrapper wrapper;

    public StreamEventRegistrar(CameraWrapper wrapper) {
        this.wrapper = wrapper;
        this.handler = Bundling.createHandler(null);
        this.callback = new StreamEventCallback(this);

        wrapper.audioTrack.registerStreamEventCallback(new HandlerExecutor(this.handler, 0), this.callback);
    }

    public static void release(StreamEventRegistrar eventRegistrar) {
        // Unregistering first stops new events from reaching the executor;
        // removeCallbacksAndMessages(null) then drops everything still queued on the handler.
        eventRegistrar.wrapper.audioTrack.unregisterStreamEventCallback(eventRegistrar.callback);
        eventRegistrar.handler.removeCallbacksAndMessages(null);
    }
}
