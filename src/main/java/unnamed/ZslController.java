/*
 * Tracks zero-shutter-lag state for one camera. At construction it reads whether the camera
 * reports private reprocessing and whether the ZslDisablerQuirk is present, and it creates an
 * image queue of depth 3. The session, pending flag and reprocessor are set from outside. release
 * tears them down in order, closes every queued image and rethrows any failure unchecked.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.quirk.ZslDisablerQuirk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for Zero Shutter Lag (ZSL) state and its queued images.
 */
public final class ZslController {
    public final CameraCharacteristicsProvider characteristics;
    public final CameraInfoProvider cameraInfo;
    public final CaptureResultQueue imageQueue;
    public Polynomial pendingFlag;
    public CaptureSessionHandle session;
    public ZslReprocessor reprocessor;
    public boolean closing;
    public boolean closed;
    public boolean reprocessingSupported;
    public boolean zslDisabledByQuirk;
    private static final int DEFAULT_IMAGE_QUEUE_DEPTH = 3;

    public ZslController(CameraCharacteristicsProvider characteristics, CameraInfoProvider cameraInfo) {
        this.characteristics = characteristics;
        this.cameraInfo = cameraInfo;
        this.closing = false;
        this.closed = false;
        this.reprocessingSupported = false;
        this.zslDisabledByQuirk = false;
        // A missing capabilities array counts as no reprocessing support.
        int[] caps = (int[]) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        boolean hasReprocessing = false;
        if (caps != null) {
            for (int cap : caps) {
                if (cap == 4) { // PRIVATE_REPROCESSING capability
                    hasReprocessing = true;
                    break;
                }
            }
        }
        this.reprocessingSupported = hasReprocessing;
        // The quirk counts as present when the registry returns a non-null entry for its class.
        this.zslDisabledByQuirk = LibraryRegistry.DEFAULT.get(ZslDisablerQuirk.class) != null;
        ProtoUtils trimmer = new ProtoUtils();
        this.imageQueue = new CaptureResultQueue(DEFAULT_IMAGE_QUEUE_DEPTH, trimmer);
    }

    public final void release() {
        try {
            // Release session
            if (session != null) {
                // The field is cleared only after release returns, so a release that throws leaves
                // it set.
                session.release();
                session = null;
            }
            // Reset pending flag
            if (pendingFlag != null) {
                ((AtomicBoolean) pendingFlag.enabled).set(false);
                pendingFlag = null;
            }
            // Close any remaining images in the queue
            while (!imageQueue.isEmpty()) {
                ((ImageHandle) imageQueue.dequeue()).close(); // dequeue() returns and removes head
            }
            // Release reprocessor
            if (reprocessor != null) {
                reprocessor.close();
                reprocessor = null;
            }
        } catch (Throwable thrown) {
            // A failure stops the remaining steps, so later resources stay held and their fields
            // keep their values.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception from close() without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
