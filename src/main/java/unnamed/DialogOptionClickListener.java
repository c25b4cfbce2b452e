package unnamed;

import android.view.View;

/**
 * Click handler for one dialog option. kind picks the result string sent back to the fragment.
 * Kinds 0 to 3 are handled explicitly; every other value, including negatives, sends
 * "historySearchDuplicates".
 */
public final class DialogOptionClickListener implements View.OnClickListener {

    public final int kind;
    public final CloudSyncFragment fragment;
    public final EdgeToEdgeBottomSheetDialog dialog;

    public DialogOptionClickListener(CloudSyncFragment fragment, EdgeToEdgeBottomSheetDialog dialog, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        DialogResult dialogResult = DialogResult.CONFIRM;
        EdgeToEdgeBottomSheetDialog dialog = this.dialog;
        CloudSyncFragment cloudSyncFragment = this.fragment;
        switch (i) {
            case 0:
                // Every branch sends CONFIRM with the fragment payload plus its
                // "BaseDialogFragment_result" value, and dismisses the dialog only after the
                // result has gone out.
                BundleFactory b = new BundleFactory(cloudSyncFragment.getPayload());
                b.bundle.putString("BaseDialogFragment_result", "historySelect");
                cloudSyncFragment.dispatchResult(dialogResult, b.build());
                dialog.dismiss();
                return;
            case 1:
                BundleFactory b2 = new BundleFactory(cloudSyncFragment.getPayload());
                b2.bundle.putString("BaseDialogFragment_result", "historySelectAll");
                cloudSyncFragment.dispatchResult(dialogResult, b2.build());
                dialog.dismiss();
                return;
            case 2:
                BundleFactory b3 = new BundleFactory(cloudSyncFragment.getPayload());
                b3.bundle.putString("BaseDialogFragment_result", "historySync");
                cloudSyncFragment.dispatchResult(dialogResult, b3.build());
                dialog.dismiss();
                return;
            case 3:
                BundleFactory b4 = new BundleFactory(cloudSyncFragment.getPayload());
                b4.bundle.putString("BaseDialogFragment_result", "historyDeleteAll");
                cloudSyncFragment.dispatchResult(dialogResult, b4.build());
                dialog.dismiss();
                return;
            default:
                BundleFactory b5 = new BundleFactory(cloudSyncFragment.getPayload());
                b5.bundle.putString("BaseDialogFragment_result", "historySearchDuplicates");
                cloudSyncFragment.dispatchResult(dialogResult, b5.build());
                dialog.dismiss();
                return;
        }
    }
}
