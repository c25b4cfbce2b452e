package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the flag that FrameFlagListener raises when its SurfaceTexture has a new frame ready.
 */
public final class FrameHolder {
    public final AtomicBoolean available = new AtomicBoolean(false);
}
