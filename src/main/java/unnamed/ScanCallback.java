/*
 * A Function1 whose action depends on mode. In mode 1 it takes a Throwable and decrements the
 * activity's pendingTasks counter. In mode 2 it takes an OnBackPressedCallback and starts a
 * ScanActivityTask through the activity's runTask with true. Every other mode returns Unit without
 * doing anything. Every branch returns Unit.INSTANCE, so callers get no result value.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.BitmapFrame;
import com.rb.rocketbook.common.Frame;
import com.rb.rocketbook.common.NotebookPage;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.ui.custom.view.HudView;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
import androidx.viewbinding.ViewBinding;

public final class ScanCallback implements Function1 {
    public final int mode;
    public final ScanActivity activity;

    public ScanCallback(ScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 1:
                Throwable error = (Throwable) obj;
                // Decrementing marks one tracked task as finished; the Throwable itself is not
                // read.
                this.activity.pendingTasks.decrementAndGet();
                return Unit.INSTANCE;
            case 2:
                // The scan screen's back press (its OnBackPressedCallback) completes the scan.
                OnBackPressedCallback backCallbackOwner = (OnBackPressedCallback) obj;
                // A null check: a null argument throws NullPointerException before any task
                // starts.
                backCallbackOwner.getClass();
                // The task is built with the same activity and a null second argument.
                this.activity.runTask(true, new ScanActivityTask(this.activity, null, 0));
                return Unit.INSTANCE;
            default:
                // The other modes' roles wait in ScanCallbackPendingRoles until their classes compile.
                return Unit.INSTANCE;
        }
    }
}
