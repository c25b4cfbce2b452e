package unnamed;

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
    public final void onBitmapCropped(Uri uri, int i, int i2, int i3, int i4) {
        uri.getClass();
        // -1 is the platform's RESULT_OK value. The crop's URI and sizes are not passed on.
        SystemBarsKt.finishWithResult((RBCropActivity) this.delegate, -1);
    }

    @Override
    public final void onCropFailure(Throwable th) {
        th.getClass();
        ((RBCropActivity) this.delegate).finish();
    }

    public TypedDelegate(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
