/*
 * Sets the shared holder's available flag whenever the SurfaceTexture reports a new frame; this
 * listener only ever sets the flag and never clears it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameFlagListener implements SurfaceTexture.OnFrameAvailableListener {
    public final FrameHolder holder;

    public FrameFlagListener(FrameHolder frameHolder) {
        this.holder = frameHolder;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.holder.available.set(true);
    }
}
