/*
 * Forwards a dialog cancel to the fragment's onCancel, passing the fragment's own current dialog
 * rather than the interface that was cancelled. When the fragment holds no dialog, the cancel is
 * ignored.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class FragmentCancelListener implements DialogInterface.OnCancelListener {

    public final DialogFragment fragment;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment fragment = this.fragment;
        Dialog dialog = fragment.mDialog;
        if (dialog != null) {
            fragment.onCancel(dialog);
        }
    }

    public FragmentCancelListener(DialogFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
