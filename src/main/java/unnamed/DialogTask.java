/*
 * Runs one of two dialog actions chosen by kind: 0 dims the area behind the dialog and turns off
 * light status bar styling, and any other value dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public final class DialogTask implements Runnable {
    public final int kind;
    public final Dialog dialog;

    public DialogTask(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Dialog dialog = this.dialog;
                // getWindow is read again and null-checked before each step, so a dialog without a
                // window is left unchanged instead of throwing.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window = dialog.getWindow();
                if (window != null) {
                    PostConfirmationSupportKt.setLightStatusBars(PostConfirmationSupportKt.systemBarsController(window), false);
                }
                window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    PostConfirmationSupportKt.setLightStatusBars(PostConfirmationSupportKt.systemBarsController(window), false);
                    return;
                }
                return;
            default:
                // Every kind other than 0 reaches this branch, including negative values.
                this.dialog.dismiss();
                return;
        }
    }
}
