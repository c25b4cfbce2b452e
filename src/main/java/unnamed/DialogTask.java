package unnamed;

import android.app.Dialog;
import android.view.Window;

/**
 * Kind 0 adjusts the dialog window; any other kind dismisses the dialog.
 */
public final class DialogTask implements Runnable {
    public final int kind;
    public final Dialog dialog;

    public DialogTask(Dialog dialog2, int i) {
        this.kind = i;
        this.dialog = dialog2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Dialog dialog = this.dialog;
                Window window = dialog.getWindow();
                if (window != null) {
                    // Flag 2 is FLAG_DIM_BEHIND.
                    window.addFlags(2);
                }
                // The window is fetched again for each step, and each step is skipped when it is
                // null.
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    PostConfirmationSupportKt.setLightStatusBars(PostConfirmationSupportKt.systemBarsController(window2), false);
                }
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    int defaultValue = BusyDialogFragment.DEFAULT_VALUE;
                    window3.addFlags(2);
                    PostConfirmationSupportKt.setLightStatusBars(PostConfirmationSupportKt.systemBarsController(window3), false);
                    return;
                }
                return;
            default:
                Dialog target = this.dialog;
                target.dismiss();
                return;
        }
    }
}
