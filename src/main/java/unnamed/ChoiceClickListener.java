/*
 * Records which list entry was tapped in the shared ChoiceDialogState and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {

    public final ChoiceDialogState host;

    public ChoiceClickListener(ChoiceDialogState outerDialog) {
        this.host = outerDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChoiceDialogState outerDialog = this.host;
        outerDialog.clickedEntryIndex = which;
        // -1 is the value of DialogInterface.BUTTON_POSITIVE.
        outerDialog.whichButton = -1;
        dialog.dismiss();
    }
}
