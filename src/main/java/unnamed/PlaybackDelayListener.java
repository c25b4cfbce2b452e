/*
 * Listener for output reference updates. It marks the current video renderer as having drawn its
 * first frame and posts a DelayedEventTask carrying the stored start delay to the event
 * dispatcher's handler.
 */
package unnamed;

import android.os.Handler;

public final class PlaybackDelayListener implements ValueListener {
    public final long startDelay;

    public PlaybackDelayListener(long delayTime) {
        this.startDelay = delayTime;
    }

    @Override
    public final void invoke(Object newReference) {
        OutputReference newRef = (OutputReference) newReference;
        OutputSink reference = newRef.owner;
        // Updates for a reference that is no longer the owner's current one are ignored.
        if (newRef == reference.currentReference) {
            RendererHolder eglSurface = reference.rendererHolder;
            if (eglSurface != null) {
                VideoRenderer videoGlRenderer = (VideoRenderer) eglSurface.renderer;
                videoGlRenderer.firstFrameRendered = true;
                PreviewState videoUvTransformer = videoGlRenderer.eventDispatcher;
                Handler handler = videoUvTransformer.handler;
                // Without a handler the first-frame flag is still set, but no event is posted.
                if (handler != null) {
                    handler.post(new DelayedEventTask(videoUvTransformer, this.startDelay));
                }
            }
        }
    }
}
