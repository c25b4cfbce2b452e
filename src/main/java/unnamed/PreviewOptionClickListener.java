/*
 * Click handler for one entry of a preview options sheet. It copies the fragment's payload into a
 * bundle, stores a result string under "BaseDialogFragment_result", dispatches it to the fragment
 * as CONFIRM, then dismisses the dialog. The option index fixed at construction selects which
 * string is sent.
 */
package unnamed;

import android.view.View;

public final class PreviewOptionClickListener implements View.OnClickListener {
    /**
     * Maps to the result string: 0 share, 1 order, 2 tag, 3 history, 4 feedback, 5 delete. Any
     * other value, including a negative one, sends "transcriptionSettings".
     */
    public final int option;
    public final EdgeToEdgeBottomSheetDialog dialog;
    public final PreviewOptionsFragment fragment;

    public PreviewOptionClickListener(PreviewOptionsFragment previewOptionsFragment, EdgeToEdgeBottomSheetDialog dialog, int option) {
        this.option = option;
        this.fragment = previewOptionsFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseDialogFragment baseDialogFragment;
        // Every branch runs the same four steps and differs only in the string. For example,
        // option 2 builds a bundle from the payload, adds "tag", dispatches CONFIRM and dismisses.
        switch (this.option) {
            case 0:
                baseDialogFragment = this.fragment;
                BundleFactory bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "share");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            case 1:
                baseDialogFragment = this.fragment;
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "order");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            case 2:
                baseDialogFragment = this.fragment;
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "tag");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            case 3:
                baseDialogFragment = this.fragment;
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "history");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            case 4:
                baseDialogFragment = this.fragment;
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "feedback");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            case 5:
                baseDialogFragment = this.fragment;
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "delete");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            // Reached for every index outside 0 to 5, not just for 6.
            default:
                baseDialogFragment = this.fragment;
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "transcriptionSettings");
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                // As in every branch, dismissal comes only after the result has been dispatched.
                this.dialog.dismiss();
                return;
        }
    }
}
