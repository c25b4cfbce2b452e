package unnamed;

import android.net.Uri;

import com.rb.rocketbook.ui.custom.activity.RBCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;

/**
 * The crop screen's save callback (TypedDelegate's case 28, which stays out of the build with the
 * rest of that class): a saved crop closes the screen with RESULT_OK, a failed one just closes it.
 */
public final class CropResultCallback implements BitmapCropCallback {
    private final RBCropActivity delegate;

    public CropResultCallback(RBCropActivity delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onBitmapCropped(Uri uri, int i, int i2, int i3, int i4) {
        uri.getClass();
        // -1 is the platform's RESULT_OK value. The crop's URI and sizes are not passed on.
        SystemBarsKt.finishWithResult(this.delegate, -1);
    }

    @Override
    public final void onCropFailure(Throwable th) {
        th.getClass();
        this.delegate.finish();
    }
}
