package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.rb.rocketbook.ui.custom.activity.RBCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;

/**
 * One class serves many unrelated callbacks. The constructor fixes kind, and each method casts
 * delegate to the one type it expects, so calling a method on an instance built for another
 * purpose throws ClassCastException. Built here: the crop screen's save callback (kind 28), where
 * a saved crop closes the screen with RESULT_OK and a failed one just closes it; the library roles
 * that R8 merged in are in TypedDelegateLibraryCopies.java (excluded).
 */
public final class TypedDelegate implements BitmapCropCallback {
    public final int kind;
    public Object delegate;

    @Override
    public final void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        resultUri.getClass();
        // The crop's URI and sizes are not passed on.
        SystemBarsKt.finishWithResult((RBCropActivity) this.delegate, Activity.RESULT_OK);
    }

    @Override
    public final void onCropFailure(Throwable error) {
        error.getClass();
        ((RBCropActivity) this.delegate).finish();
    }

    public TypedDelegate(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
