package unnamed;

import android.view.View;

/**
 * Variant 0 stores the already_rated preference and cancels the dialog. Any other value confirms
 * and dismisses it.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int variant;
    public final AppRateDialogFragment fragment;
    public final Dialog2 dialog;

    public DialogClickListener(AppRateDialogFragment fragment, Dialog2 dialog, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        Dialog2 d = dialog;
        AppRateDialogFragment owner = fragment;
        switch (variant) {
            case 0: {
                int i = AppRateDialogFragment.DEFAULT_FLAG;
                AppPreferences appPreferences = owner.appPreferences;
                // appPreferences must be set before a click. If the helper returns, throw null
                // still ends the branch with a NullPointerException.
                if (appPreferences == null) {
                    KotlinChecks.throwUninitializedProperty("appPreferences");
                    throw null;
                }
                PreferenceHelpers.putLong(appPreferences, "already_rated", 0L);
                d.cancel();
                return;
            }
            default: {
                int i = AppRateDialogFragment.DEFAULT_FLAG;
                // The action is handled before the dismiss, while the dialog is still showing.
                owner.handleAction(DialogAction.CONFIRM);
                d.dismiss();
                return;
            }
        }
    }
}
