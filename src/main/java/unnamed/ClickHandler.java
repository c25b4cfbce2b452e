package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import kotlin.Unit;

/**
 * One listener class serves many dialogs and screens. The selector picks the branch, and each
 * branch casts target, dialog and payload to its own types, so the constructor arguments must
 * match the casts of the chosen branch. Branches 5 (SettingsBindingFragment2), 8 (HintTextFragment),
 * 9 (HintEditFragment) and 12 (NameEditorFragment) are here; the others wait in ClickHandlerPendingRoles.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int selector;
    public final Object payload;

    public final Object dialog;

    public final Object target;

    /**
     * This constructor and the next store the same fields, but they take dialog and payload in a
     * different order. A call site that swaps them still compiles and then fails the casts at
     * click time.
     */
    public ClickHandler(final Object target, final Object payload, final EdgeToEdgeBottomSheetDialog dialog, final int selector) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
        this.dialog = dialog;
    }

    public ClickHandler(final Object target, final Object dialog, final Object payload, final int selector) {
        this.selector = selector;
        this.target = target;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.selector) {
            case 5: {
                final CheckboxDialogBinding checkboxDialogBinding = (CheckboxDialogBinding) this.target;
                final SettingsBindingFragment2 settingsFragment = (SettingsBindingFragment2) this.payload;
                final EdgeToEdgeBottomSheetDialog dialog7 = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final int defaultFlag = SettingsBindingFragment2.DEFAULT_FLAG;
                final boolean checked = ((AppCompatCheckBox) checkboxDialogBinding.content.checkBox).isChecked();
                final DialogResult confirm6 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory6 = new BundleFactory(settingsFragment.getPayload());
                bundleFactory6.bundle.putBoolean("BaseDialogFragment_result", checked);
                final Unit unit6 = Unit.INSTANCE;
                settingsFragment.dispatchResult(confirm6, bundleFactory6.build());
                dialog7.dismiss();
                return;
            }
            case 9: {
                final HintEditFragment hintEditFragment = (HintEditFragment) this.target;
                final EdgeToEdgeBottomSheetDialog dialog4 = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final int defaultId = HintEditFragment.DEFAULT_ID;
                final HintEditBinding hintEditData = (HintEditBinding) this.payload;
                final String hint = ObjectsUtil.INSTANCE.getText(hintEditData.getEditText());
                final DialogResult confirm4 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory4 = new BundleFactory(hintEditFragment.getPayload());
                bundleFactory4.bundle.putString("BaseDialogFragment_result", hint);
                final Unit unit4 = Unit.INSTANCE;
                hintEditFragment.dispatchResult(confirm4, bundleFactory4.build());
                dialog4.dismiss();
                return;
            }
            case 12: {
                final NameEditorFragment nameEditorFragment = (NameEditorFragment) this.payload;
                final EdgeToEdgeBottomSheetDialog dialog2 = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final int defaultLevel = NameEditorFragment.DEFAULT_LEVEL;
                final String name = ObjectsUtil.INSTANCE.getText(((NameEditorBinding) this.target).nameInput);
                final DialogResult confirm2 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory2 = new BundleFactory(nameEditorFragment.getPayload());
                bundleFactory2.bundle.putString("BaseDialogFragment_result", name);
                final Unit unit2 = Unit.INSTANCE;
                nameEditorFragment.dispatchResult(confirm2, bundleFactory2.build());
                dialog2.dismiss();
                return;
            }
            case 8: {
                final HintTextFragment hintTextFragment = (HintTextFragment) this.target;
                final BindingDialog dialog5 = (BindingDialog) this.dialog;
                final int stateVersion = HintTextFragment.STATE_VERSION;
                final DialogTextInputBinding hintTextData = (DialogTextInputBinding) this.payload;
                final String hintText = ObjectsUtil.INSTANCE.getText(hintTextData.getInputText());
                final DialogResult confirm5 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory5 = new BundleFactory(hintTextFragment.getPayload());
                bundleFactory5.bundle.putString("BaseDialogFragment_result", hintText);
                final Unit unit5 = Unit.INSTANCE;
                hintTextFragment.dispatchResult(confirm5, bundleFactory5.build());
                dialog5.dismiss();
                return;
            }
        }
    }
}
