package unnamed;

import android.view.Window;

/**
 * Kind 0 adjusts the dialog window; any other kind dismisses the dialog.
 */
public final class DialogTask implements Runnable {
    public final int kind;
    public final Dialog2 dialog;

    public DialogTask(Dialog2 dialog2, int i) {
        this.kind = i;
        this.dialog = dialog2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Dialog2 dialog = this.dialog;
                Window window = dialog.getWindow();
                if (window != null) {
                    // Flag 2 is FLAG_DIM_BEHIND.
                    window.addFlags(2);
                }
                // The window is fetched again for each step, and each step is skipped when it is
                // null.
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    vb5.R(window2).setLightStatusBars(false);
                }
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    int defaultValue = BusyDialogFragment.DEFAULT_VALUE;
                    window3.addFlags(2);
                    vb5.R(window3).setLightStatusBars(false);
                    return;
                }
                return;
            default:
                Dialog2 target = this.dialog;
                target.dismiss();
                return;
        }
    }
}
