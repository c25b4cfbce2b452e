/*
 * Holds a non-empty, read-only copy of capture stages; the constructor rejects null or empty input
 * and copies the given list.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.List;

public final class CaptureStageList {
    public final List stages;

    public CaptureStageList(final List c) {
        if (c == null || c.isEmpty()) {
            CoroutineErrors.fail("Cannot set an empty CaptureStage list.");
            throw null;
        }
        this.stages = DesugarCollections.unmodifiableList(new ArrayList(c));
    }
}
