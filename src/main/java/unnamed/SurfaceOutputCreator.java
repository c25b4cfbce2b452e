/*
 * Turns a Surface into a future of a LinkedSurfaceOutput bound to processor. It first acquires
 * processor and returns a failed future if the surface is already closed. It then builds the
 * output from the stored rotation, the stream spec's resolution and both transforms. It adds a
 * task on the output's close future and links the output to processor, which may be done only
 * once.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import com.google.common.util.concurrent.ListenableFuture;

public final class SurfaceOutputCreator implements Function23 {
    public final SurfaceSource config;
    public final LinkableSurface processor;
    public final int rotation;
    public final SurfaceTransform onSuccess;
    public final SurfaceTransform onFailure;

    public SurfaceOutputCreator(SurfaceSource config, LinkableSurface processor, int rotation, SurfaceTransform onSuccess, SurfaceTransform onFailure) {
        this.config = config;
        this.processor = processor;
        this.rotation = rotation;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        LinkableSurface processor = this.processor;
        Surface surface = (Surface) obj;
        SurfaceSource config = this.config;
        // Null checks on config and the incoming surface.
        config.getClass();
        surface.getClass();
        try {
            processor.acquire();
        } catch (DeferrableSurface.SurfaceClosedException e) {
            // Acquire failed, so nothing is created or linked.
            return new FailedFuture(e, 1);
        }
        Size resolution = config.streamSpec.resolution;
        LinkedSurfaceOutput output = new LinkedSurfaceOutput(surface, this.rotation, resolution, this.onSuccess, this.onFailure);
        SurfaceTask releaseTask = new SurfaceTask(processor, 1);
        TaskExecutor executor = ExecutorProvider.direct();
        // The task built from processor runs on the direct executor once the output's close future
        // completes.
        output.closeFuture.delegate.addListener(releaseTask, executor);
        // This check must pass before linkedOutput is set, so a second link attempt is rejected
        // with this message.
        bl3.l(processor.linkedOutput == null, "Consumer can only be linked once.");
        processor.linkedOutput = output;
        return FutureUtils.immediate(output);
    }
}
