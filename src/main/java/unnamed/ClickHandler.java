/*
 * Handles a click by running the branch that selector picks, and every branch ends by dismissing
 * the held dialog. Most branches read an input from a binding, put it under
 * "BaseDialogFragment_result" in a BundleFactory seeded from the fragment's payload, and dispatch
 * it with DialogResult.CONFIRM. Case 7 instead pushes the chosen filter set into a view model
 * state flow, and the default branch stores a scan frequency preference. The fields are set once
 * in a constructor and are only read in onClick.
 */
package unnamed;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * One listener class serves many dialogs and screens. The selector picks the branch, and each
 * branch casts target, dialog and payload to its own types, so the constructor arguments must
 * match the casts of the chosen branch. Branches 5 (CheckboxDialogFragment), 7 (IconFilterFragment),
 * 8 (HintTextFragment), 9 (HintEditFragment), 12 (NameEditorFragment) and the default
 * (SnapcastScanSettingsFragment) are here; the others wait in ClickHandlerPendingRoles.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * The value is fixed at construction, so one instance always runs the same branch on every
     * click.
     */
    public final int selector;
    public final Object payload;

    public final Object dialog;

    public final Object target;

    /**
     * The arguments come in the order target, payload, dialog, and the dialog is typed as
     * EdgeToEdgeBottomSheetDialog. Case 8 casts its dialog to BindingDialog, so it has to be built
     * with the other constructor.
     */
    public ClickHandler(final Object target, final Object payload, final EdgeToEdgeBottomSheetDialog dialog, final int selector) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
        this.dialog = dialog;
    }

    /**
     * The arguments come in the order target, dialog, payload, and nothing is checked here. A
     * mismatch shows up only as a ClassCastException at click time.
     */
    public ClickHandler(final Object target, final Object dialog, final Object payload, final int selector) {
        this.selector = selector;
        this.target = target;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.selector) {
            // Every selector without its own case lands here, including any value above 13 or
            // below 0. This branch expects a Ref.ObjectRef, a SnapcastScanSettingsFragment and an
            // EdgeToEdgeBottomSheetDialog.
            default: {
                final Ref.ObjectRef selection = (Ref.ObjectRef) this.target;
                final SnapcastScanSettingsFragment fragment = (SnapcastScanSettingsFragment) this.payload;
                final EdgeToEdgeBottomSheetDialog dialog = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final Object selected = selection.element;
                final PreferenceReader userPreferences = fragment.userPreferences;
                // userPreferences is a late-initialized property, so reading it before assignment
                // throws UninitializedPropertyAccessException naming the property.
                if (userPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    throw null;
                }
                // When the key is absent the stored value reads as 0, and that 0 is mapped through
                // FrequencyHolder.fromValue like any stored number.
                final int storedFrequency = userPreferences.getPreferences().getInt("snapcast_scan_frequency", 0);
                // The comparison is by reference. The preference is written and the listener told
                // only when the picked holder differs from the one for the stored value, so
                // reconfirming the current choice just closes the dialog.
                if (selected != FrequencyHolder.fromValue(storedFrequency)) {
                    final FrequencyHolder frequency = (FrequencyHolder) selection.element;
                    final PreferenceReader userPreferences2 = fragment.userPreferences;
                    if (userPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                        throw null;
                    }
                    final int frequencyValue = frequency.value;
                    Prefs.putInt(userPreferences2.getPreferences(), "snapcast_scan_frequency", frequencyValue);
                    fragment.notifyListener(DialogResult.CONFIRM);
                }
                // The dialog is dismissed whether or not anything changed.
                dialog.dismiss();
                return;
            }
            case 5: {
                final CheckboxDialogBinding checkboxDialogBinding = (CheckboxDialogBinding) this.target;
                final CheckboxDialogFragment settingsFragment = (CheckboxDialogFragment) this.payload;
                final EdgeToEdgeBottomSheetDialog dialog = (EdgeToEdgeBottomSheetDialog) this.dialog;
                // The boolean is read at click time, so it reflects the box as it is when the
                // button is pressed.
                final boolean checked = checkboxDialogBinding.content.checkBox.isChecked();
                final DialogResult confirm = DialogResult.CONFIRM;
                final BundleFactory bundleFactory = new BundleFactory(settingsFragment.getPayload());
                bundleFactory.bundle.putBoolean("BaseDialogFragment_result", checked);
                settingsFragment.dispatchResult(confirm, bundleFactory.build());
                dialog.dismiss();
                return;
            }
            case 9: {
                final HintEditFragment hintEditFragment = (HintEditFragment) this.target;
                final EdgeToEdgeBottomSheetDialog dialog = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final HintEditBinding hintEditData = (HintEditBinding) this.payload;
                final String hint = ObjectsUtil.INSTANCE.getText(hintEditData.getEditText());
                final DialogResult confirm = DialogResult.CONFIRM;
                final BundleFactory bundleFactory = new BundleFactory(hintEditFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", hint);
                hintEditFragment.dispatchResult(confirm, bundleFactory.build());
                dialog.dismiss();
                return;
            }
            case 7: {
                final IconFilterFragment iconFilterFragment = (IconFilterFragment) this.target;
                // The payload is the mutable set the dialog edits. toSet hands the flow a separate
                // read-only set, so later edits to this set do not reach the view model.
                final LinkedHashSet set = (LinkedHashSet) this.payload;
                final EdgeToEdgeBottomSheetDialog dialog = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final int initialFlags = IconFilterFragment.initialFlags;
                final IconFilterViewModel viewModel = iconFilterFragment.getViewModel();
                final Set selection = CollectionsKt.toSet(set);
                final MutableStateFlow selectedFilters = viewModel.getState().getSelectedTypes();
                // A StateFlow does not emit when the new value equals the current one, so
                // confirming an unchanged set of filters notifies no collectors.
                selectedFilters.setValue(selection);
                dialog.dismiss();
                return;
            }
            case 12: {
                // Here the payload is the fragment and the target is the binding, the reverse of
                // cases 8 and 9.
                final NameEditorFragment nameEditorFragment = (NameEditorFragment) this.payload;
                final EdgeToEdgeBottomSheetDialog dialog = (EdgeToEdgeBottomSheetDialog) this.dialog;
                final String name = ObjectsUtil.INSTANCE.getText(((NameEditorBinding) this.target).nameInput);
                final DialogResult confirm = DialogResult.CONFIRM;
                final BundleFactory bundleFactory = new BundleFactory(nameEditorFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", name);
                nameEditorFragment.dispatchResult(confirm, bundleFactory.build());
                dialog.dismiss();
                return;
            }
            case 8: {
                final HintTextFragment hintTextFragment = (HintTextFragment) this.target;
                // This is the only branch shown that casts its dialog to BindingDialog rather than
                // EdgeToEdgeBottomSheetDialog.
                final BindingDialog dialog = (BindingDialog) this.dialog;
                final DialogTextInputBinding hintTextData = (DialogTextInputBinding) this.payload;
                final String hintText = ObjectsUtil.INSTANCE.getText(hintTextData.getInputText());
                final DialogResult confirm = DialogResult.CONFIRM;
                final BundleFactory bundleFactory = new BundleFactory(hintTextFragment.getPayload());
                bundleFactory.bundle.putString("BaseDialogFragment_result", hintText);
                hintTextFragment.dispatchResult(confirm, bundleFactory.build());
                dialog.dismiss();
                return;
            }
        }
    }
}
