/*
 * One click listener shared by several screens. kind, fixed at construction, selects what a click
 * does with target, and target must be of the type that kind expects or the cast fails. Kinds 8 to
 * 10 run a stored Runnable, kind 11 shows a new SettingsDialogFragment over the
 * SharePromptFragment, kind 13 sends a back press, and every other kind does nothing.
 */
package unnamed;

import android.view.View;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 8:
                ((ProfileHeader) target).third.run();
                return;
            case 9:
                ((SettingsRow) target).action.run();
                return;
            case 10:
                ((SettingsLink) target).action.run();
                return;
            case 11:
                {
                    SharePromptFragment prompt = (SharePromptFragment) target;
                    new SettingsDialogFragment().showInChildManager(prompt, true);
                    return;
                }
            case 13:
                {
                    // WebViewAuthActivity's toolbar arrow acts as the back button.
                    com.rb.rocketbook.ui.custom.activity.WebViewAuthActivity activity = (com.rb.rocketbook.ui.custom.activity.WebViewAuthActivity) target;
                    // Going through the dispatcher lets registered back callbacks run before the
                    // activity's default back handling.
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            default:
                // The other kinds' roles wait in MultiClickListenerPendingRoles until their screens compile.
                return;
        }
    }
}
