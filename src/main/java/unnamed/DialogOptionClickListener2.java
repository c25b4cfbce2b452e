package unnamed;

import android.view.View;

import kotlin.Unit;

/**
 * One click handler class serves every row of the preview options dialog. The index fixed at
 * construction decides which result string goes back to the fragment.
 */
public final class DialogOptionClickListener2 implements View.OnClickListener {
    public final int option;
    public final EdgeToEdgeBottomSheetDialog dialog;
    public final PreviewOptionsFragment fragment;

    public DialogOptionClickListener2(PreviewOptionsFragment previewOptionsFragment, EdgeToEdgeBottomSheetDialog dialog2, int i) {
        this.option = i;
        this.fragment = previewOptionsFragment;
        this.dialog = dialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int marker;
        BaseDialogFragment baseDialogFragment;
        Unit unit;
        BaseDialogFragment baseDialogFragment2;
        Unit unit2;
        Unit unit3;
        Unit unit4;
        Unit unit5;
        Unit unit6;
        Unit unit7;
        // Index to result: 0 share, 1 order, 2 tag, 3 history, 4 feedback, 5 delete. Any other
        // value, negative ones included, falls to transcriptionSettings. A new option therefore
        // needs its own case above default.
        switch (this.option) {
            case 0:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment = this.fragment;
                // The result bundle starts from the fragment's payload and adds the chosen action
                // under BaseDialogFragment_result. Every branch sends CONFIRM and never a cancel.
                BundleFactory bundleFactory = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", "share");
                unit = Unit.INSTANCE;
                // Each branch delivers the result first and only then dismisses the dialog. New
                // cases should keep that order.
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory.build());
                this.dialog.dismiss();
                return;
            case 1:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment2 = this.fragment;
                BundleFactory bundleFactory2 = new BundleFactory(baseDialogFragment2.getPayload());
                bundleFactory2.bundle.putString("BaseDialogFragment_result", "order");
                unit2 = Unit.INSTANCE;
                baseDialogFragment2.dispatchResult(DialogResult.CONFIRM, bundleFactory2.build());
                this.dialog.dismiss();
                return;
            case 2:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment = this.fragment;
                BundleFactory bundleFactory3 = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory3.bundle.putString("BaseDialogFragment_result", "tag");
                unit3 = Unit.INSTANCE;
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory3.build());
                this.dialog.dismiss();
                return;
            case 3:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment2 = this.fragment;
                BundleFactory bundleFactory4 = new BundleFactory(baseDialogFragment2.getPayload());
                bundleFactory4.bundle.putString("BaseDialogFragment_result", "history");
                unit4 = Unit.INSTANCE;
                baseDialogFragment2.dispatchResult(DialogResult.CONFIRM, bundleFactory4.build());
                this.dialog.dismiss();
                return;
            case 4:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment = this.fragment;
                BundleFactory bundleFactory5 = new BundleFactory(baseDialogFragment.getPayload());
                bundleFactory5.bundle.putString("BaseDialogFragment_result", "feedback");
                unit5 = Unit.INSTANCE;
                baseDialogFragment.dispatchResult(DialogResult.CONFIRM, bundleFactory5.build());
                this.dialog.dismiss();
                return;
            case 5:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment2 = this.fragment;
                BundleFactory bundleFactory6 = new BundleFactory(baseDialogFragment2.getPayload());
                bundleFactory6.bundle.putString("BaseDialogFragment_result", "delete");
                unit6 = Unit.INSTANCE;
                baseDialogFragment2.dispatchResult(DialogResult.CONFIRM, bundleFactory6.build());
                this.dialog.dismiss();
                return;
            // An unexpected index opens transcription settings instead of failing.
            default:
                marker = PreviewOptionsFragment.FLAG_NONE;
                baseDialogFragment2 = this.fragment;
                BundleFactory bundleFactory7 = new BundleFactory(baseDialogFragment2.getPayload());
                bundleFactory7.bundle.putString("BaseDialogFragment_result", "transcriptionSettings");
                unit7 = Unit.INSTANCE;
                baseDialogFragment2.dispatchResult(DialogResult.CONFIRM, bundleFactory7.build());
                this.dialog.dismiss();
                return;
        }
    }
}
