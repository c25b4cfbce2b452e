/*
 * Turns a tap on one option of a bottom-sheet dialog into a confirmed result for the cloud sync
 * fragment. The kind fixed at construction picks a result string. onClick wraps the fragment's
 * payload in a BundleFactory, adds that string under the "BaseDialogFragment_result" key, passes
 * the built bundle with DialogResult.CONFIRM to dispatchResult, and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

public final class DialogOptionClickListener implements View.OnClickListener {

    /**
     * Selects the result: 0 is history select, 1 select all, 2 sync and 3 delete all; every other
     * value, negative ones included, gives the search-duplicates result.
     */
    public final int kind;
    public final CloudSyncFragment fragment;
    public final EdgeToEdgeBottomSheetDialog dialog;

    public DialogOptionClickListener(CloudSyncFragment fragment, EdgeToEdgeBottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every option reports CONFIRM, so only the string in the bundle tells the options apart.
        DialogResult dialogResult = DialogResult.CONFIRM;
        EdgeToEdgeBottomSheetDialog dialog = this.dialog;
        CloudSyncFragment cloudSyncFragment = this.fragment;
        switch (this.kind) {
            case 0:
                BundleFactory selectResult = new BundleFactory(cloudSyncFragment.getPayload());
                selectResult.bundle.putString("BaseDialogFragment_result", "historySelect");
                // The result is dispatched before dismiss is called, so dispatchResult runs while
                // the dialog is still showing.
                cloudSyncFragment.dispatchResult(dialogResult, selectResult.build());
                dialog.dismiss();
                return;
            case 1:
                BundleFactory selectAllResult = new BundleFactory(cloudSyncFragment.getPayload());
                selectAllResult.bundle.putString("BaseDialogFragment_result", "historySelectAll");
                cloudSyncFragment.dispatchResult(dialogResult, selectAllResult.build());
                dialog.dismiss();
                return;
            case 2:
                BundleFactory syncResult = new BundleFactory(cloudSyncFragment.getPayload());
                syncResult.bundle.putString("BaseDialogFragment_result", "historySync");
                cloudSyncFragment.dispatchResult(dialogResult, syncResult.build());
                dialog.dismiss();
                return;
            case 3:
                BundleFactory deleteAllResult = new BundleFactory(cloudSyncFragment.getPayload());
                deleteAllResult.bundle.putString("BaseDialogFragment_result", "historyDeleteAll");
                cloudSyncFragment.dispatchResult(dialogResult, deleteAllResult.build());
                dialog.dismiss();
                return;
            // For example, kind 7 lands here and reports "historySearchDuplicates".
            default:
                BundleFactory searchDuplicatesResult = new BundleFactory(cloudSyncFragment.getPayload());
                searchDuplicatesResult.bundle.putString("BaseDialogFragment_result", "historySearchDuplicates");
                cloudSyncFragment.dispatchResult(dialogResult, searchDuplicatesResult.build());
                dialog.dismiss();
                return;
        }
    }
}
