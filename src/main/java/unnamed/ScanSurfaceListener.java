/*
 * Consumer whose tag picks one of two actions on three objects saved at construction. Tag 0 tears
 * down a SurfaceTexture and its Surface for a SurfaceProcessor; any other tag hands the accepted
 * value to ScanActivity.handleCaptureResult.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.rb.rocketbook.ui.scan.ScanActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScanSurfaceListener implements ObjectConsumer {
    public final int tag;
    public final Object thirdArg;
    public final Object owner;
    public final Object secondArg;

    public ScanSurfaceListener(Object obj, Object obj2, Object obj3, int i) {
        this.tag = i;
        this.owner = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.tag;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object owner = this.owner;
        switch (i) {
            case 0:
                SurfaceProcessor processor = (SurfaceProcessor) owner;
                SurfaceTexture surfaceTexture = (SurfaceTexture) secondArg;
                Surface surface = (Surface) thirdArg;
                SurfaceResult result = (SurfaceResult) obj;
                // The frame listener is cleared before release, so no further frame callback runs
                // for this texture.
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
                surface.release();
                // The count drops before releaseIfIdle is called, so that call already sees this
                // surface removed from the count.
                processor.surfaceCount--;
                processor.releaseIfIdle();
                return;
            default:
                // The accepted value must be a CaptureOutput or null, or the cast throws
                // ClassCastException.
                ScanActivity.handleCaptureResult((ScanActivity) owner, (AtomicBoolean) secondArg, (File) thirdArg, (CaptureOutput) obj);
                return;
        }
    }
}
