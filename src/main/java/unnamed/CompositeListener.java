package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every callback to each contained delegate callback.
 */
public final class CompositeListener extends CaptureCallback {

    /**
     * Filled once in the constructor, so later changes to the source list are not seen.
     */
    public final ArrayList listeners;

    /**
     * Creates a listener from set of listeners, leaving out {@link NoOpListener} entries.
     *
     * @param listeners a list of the listeners to forward calls to.
     */
    public CompositeListener(List listeners) {
        this.listeners = new ArrayList<>();
        for (CaptureCallback listener : (List<CaptureCallback>) listeners) {
            // Entries must be CaptureCallback instances or the cast throws. A null entry is not a
            // NoOpListener, so it is kept.
            if (listener instanceof NoOpListener) continue;
            this.listeners.add(listener);
        }
    }

    @Override
    public final void onCaptureCancelled(int i) {
        // Listeners run in list order, and an exception from one skips the rest.
        for (CaptureCallback listener : (ArrayList<CaptureCallback>) listeners) {
            listener.onCaptureCancelled(i);
        }
    }

    @Override
    public final void onCaptureCompleted(int cameraId, CropRotation cropRotation) {
        for (CaptureCallback listener : (ArrayList<CaptureCallback>) listeners) {
            listener.onCaptureCompleted(cameraId, cropRotation);
        }
    }

    @Override
    public final void onCaptureFailed(int i, RealmCompactionPolicy realmCompactionPolicy) {
        for (CaptureCallback listener : (ArrayList<CaptureCallback>) listeners) {
            listener.onCaptureFailed(i, realmCompactionPolicy);
        }
    }

    @Override
    public final void onCaptureStarted(int i) {
        for (CaptureCallback listener : (ArrayList<CaptureCallback>) listeners) {
            listener.onCaptureStarted(i);
        }
    }
}
