/*
 * Turns a tap on one option of a bottom-sheet options dialog into a result for its fragment. The
 * which index picks an action name, which is stored under "BaseDialogFragment_result" in a bundle
 * built from the fragment's payload. That bundle is dispatched with DialogResult.CONFIRM, and the
 * dialog is then dismissed.
 */
package unnamed;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {

    /**
     * 0 to 4 map to shareInfo, rename, clear, scanFrequency and send; any other value, negatives
     * included, maps to shareImage.
     */
    public final int which;
    public final OptionsDialogFragment fragment;
    public final EdgeToEdgeBottomSheetDialog dialog;

    public OptionClickListener(OptionsDialogFragment optionsDialogFragment, EdgeToEdgeBottomSheetDialog dialog, int which) {
        this.which = which;
        this.fragment = optionsDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every option reports CONFIRM; the receiver tells the actions apart only by the string in
        // the bundle.
        DialogResult dialogResult = DialogResult.CONFIRM;
        EdgeToEdgeBottomSheetDialog dialog = this.dialog;
        BaseDialogFragment baseDialogFragment = this.fragment;
        switch (this.which) {
            case 0:
                // Each branch builds its bundle anew from the fragment's payload before adding the
                // action key.
                BundleFactory bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "shareInfo");
                baseDialogFragment.dispatchResult(dialogResult, bundleFactory.build());
                // The result is dispatched before dismiss is called.
                dialog.dismiss();
                return;
            case 1:
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "rename");
                baseDialogFragment.dispatchResult(dialogResult, bundleFactory.build());
                dialog.dismiss();
                return;
            case 2:
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "clear");
                baseDialogFragment.dispatchResult(dialogResult, bundleFactory.build());
                dialog.dismiss();
                return;
            case 3:
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "scanFrequency");
                baseDialogFragment.dispatchResult(dialogResult, bundleFactory.build());
                dialog.dismiss();
                return;
            case 4:
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "send");
                baseDialogFragment.dispatchResult(dialogResult, bundleFactory.build());
                dialog.dismiss();
                return;
            // Reached for which values of 5 and above, as well as for negatives.
            default:
                bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "shareImage");
                baseDialogFragment.dispatchResult(dialogResult, bundleFactory.build());
                dialog.dismiss();
                return;
        }
    }

}
