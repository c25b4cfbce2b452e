/*
 * Click handler for an app-rating bottom sheet, with the variant fixed at construction choosing
 * the behaviour. Variant 0 stores 0 under the already_rated preference and cancels the dialog. Any
 * other variant reports a CONFIRM result to the owning fragment and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int variant;
    public final AppRateDialogFragment fragment;
    public final EdgeToEdgeBottomSheetDialog dialog;

    public DialogClickListener(AppRateDialogFragment fragment, EdgeToEdgeBottomSheetDialog dialog, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        EdgeToEdgeBottomSheetDialog d = dialog;
        AppRateDialogFragment owner = fragment;
        switch (variant) {
            case 0: {
                AppPreferences appPreferences = owner.getAppPreferences();
                // A null value means the fragment's late-initialised preferences were never set,
                // so an uninitialised-property exception is thrown before anything is written.
                if (appPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
                    throw null;
                }
                appPreferences.edit().putLong("already_rated", 0L).apply();
                d.cancel();
                return;
            }
            default: {
                DialogActionsKt.onAction(owner, DialogResult.CONFIRM);
                d.dismiss();
                return;
            }
        }
    }
}
