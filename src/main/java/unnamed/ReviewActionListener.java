/*
 * Handles a click on one review option in a bottom sheet. The index given at construction selects
 * the result string. That string is added to a bundle built from the fragment's payload under the
 * key BaseDialogFragment_result and sent with CONFIRM through dispatchResult, and then the dialog
 * is dismissed.
 */
package unnamed;

import android.view.View;

public final class ReviewActionListener implements View.OnClickListener {
    public final int actionIndex;
    public final ReviewOptionsFragment dialogFragment;
    public final EdgeToEdgeBottomSheetDialog dialog;

    public ReviewActionListener(ReviewOptionsFragment fragment, EdgeToEdgeBottomSheetDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialogFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.actionIndex;
        DialogResult result = DialogResult.CONFIRM;
        EdgeToEdgeBottomSheetDialog dialog = this.dialog;
        BaseDialogFragment dialogFragment = this.dialogFragment;
        // 0 is share, 1 tag and 2 rename; every other index, including negative ones, means
        // delete.
        switch (index) {
            case 0: {
                BundleFactory bundleFactory = new BundleFactory(dialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "reviewShare");
                // Every branch dispatches first and dismisses second, so an exception from
                // dispatchResult leaves the dialog open.
                dialogFragment.dispatchResult(result, bundleFactory.build());
                dialog.dismiss();
                break;
            }
            case 1: {
                BundleFactory bundleFactory = new BundleFactory(dialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "reviewTag");
                dialogFragment.dispatchResult(result, bundleFactory.build());
                dialog.dismiss();
                break;
            }
            case 2: {
                BundleFactory bundleFactory = new BundleFactory(dialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "reviewRename");
                dialogFragment.dispatchResult(result, bundleFactory.build());
                dialog.dismiss();
                break;
            }
            default: {
                BundleFactory bundleFactory = new BundleFactory(dialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "reviewDelete");
                dialogFragment.dispatchResult(result, bundleFactory.build());
                dialog.dismiss();
                break;
            }
        }
    }
}
