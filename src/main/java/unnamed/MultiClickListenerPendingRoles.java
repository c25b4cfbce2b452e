/*
 * Routes a view click to one of several unrelated handlers, chosen by the kind number given to the
 * constructor together with the target object that the branch casts and acts on. Each instance is
 * fixed to one kind, and onClick switches on it, so the target must be the type that kind's branch
 * expects or the cast throws ClassCastException. Kinds with no case here, such as 11 and 13, reach
 * the default and do nothing. The branches range from starting overflow animators and focusing
 * inputs to the sign-up form check, which clears old errors, marks every failing field and only
 * then submits.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.EditText;
import com.rb.rocketbook.ui.custom.view.SearchBarView;
import com.rb.rocketbook.ui.home.destinations.configuration.EmailConfigurationFragment;
import com.rb.rocketbook.ui.home.settings.ScanSettingsFragment;
import com.rb.rocketbook.ui.home.settings.SettingsFragment;
import com.rb.rocketbook.ui.login.SignUpFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * The roles of the merged MultiClickListener whose screens and helpers do not compile yet, moved
 * here verbatim (kinds 0 to 7, 11, 12 and the default); they go back when their classes compile.
 */
public final class MultiClickListenerPendingRoles implements View.OnClickListener {
    /**
     * Selects the branch that onClick runs, and never changes after construction.
     */
    public final int kind;
    /**
     * The object that the chosen branch casts and acts on; its type has to match kind.
     */
    public final Object target;

    public MultiClickListenerPendingRoles(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    ControlsLayoutManager manager = (ControlsLayoutManager) target;
                    // The interaction is recorded for every click, even one on a view that is
                    // neither overflow button.
                    manager.onControlInteraction();
                    // Only the two overflow buttons start an animator; any other id only records
                    // the interaction.
                    if (view.getId() == R.id.exo_overflow_show) {
                        manager.overflowShowAnimator.start();
                    } else if (view.getId() == R.id.exo_overflow_hide) {
                        manager.overflowHideAnimator.start();
                    }
                    return;
                }
            case 1:
                {
                    EditText editText = (EditText) ((HeaderBinding) target).inputField;
                    // Focus comes first so that selectAll and the keyboard act on the focused
                    // field; the keyboard is shown using the field's own context.
                    editText.requestFocus();
                    editText.selectAll();
                    Context context = editText.getContext();
                    UiHelpers.showKeyboard(context, editText);
                    return;
                }
            case 2:
                ((ReviewFragment) ((ReviewClickHolder) target).fragment).showDeleteDialog();
                return;
            case 3:
                ((ScanSettingsFragment) target).onNavigationClick();
                return;
            case 4:
                {
                    RateInEula rateInEula = (RateInEula) target;
                    Function1 filter = rateInEula.filter;
                    // With a null filter the click does nothing.
                    if (filter != null) {
                        filter.invoke(rateInEula);
                    }
                    return;
                }
            case 5:
                ((SwitchRowBinding) ((SwitchRowHolder) target).binding).switchView.toggle();
                return;
            case 6:
                {
                    SearchBarView searchBar = (SearchBarView) target;
                    // If the bar is already selected, the click clears the text and restores
                    // focus; otherwise it only requests focus and leaves the text as it is.
                    if (searchBar.isSelected()) {
                        searchBar.setText("");
                        searchBar.restoreFocus();
                    } else {
                        searchBar.requestFocus();
                    }
                    return;
                }
            case 7:
                ((SettingsFragment) target).onNavigationClick();
                return;
            // case 11 (SharePromptFragment's close button) is back in MultiClickListener.
            case 12:
                {
                    // validates the sign-up form and submits it when every field is acceptable
                    SignUpFragment fragment = (SignUpFragment) target;
                    // Hides the keyboard before the fields are read and checked.
                    fragment.dismissKeyboard();
                    String name = ViewUtils.textOf(((SignUpBinding) fragment.binding).nameInput);
                    String email = ViewUtils.textOf(((SignUpBinding) fragment.binding).emailInput).toLowerCase(Locale.ROOT);
                    String password = ViewUtils.textOf(((SignUpBinding) fragment.binding).passwordInput);
                    // Old errors are cleared first so that only the errors from this attempt are
                    // shown.
                    ScreenBinding current = fragment.binding;
                    if (current != null) {
                        SignUpBinding signUp = (SignUpBinding) current;
                        signUp.nameLayout.setError(null);
                        signUp.emailLayout.setError(null);
                        signUp.passwordLayout.setError(null);
                    }
                    // valid starts from the name check, and each later failure can only set it to
                    // false, so every check runs and each failing field gets its error in the same
                    // pass.
                    boolean valid;
                    if (name.length() == 0) {
                        ScreenBinding shown = fragment.binding;
                        if (shown != null) {
                            ViewUtils.showError(((SignUpBinding) shown).nameLayout, R.string.login_no_name_toast);
                        }
                        valid = false;
                    } else {
                        valid = true;
                    }
                    if (email.length() == 0) {
                        ScreenBinding shown = fragment.binding;
                        if (shown != null) {
                            ViewUtils.showError(((SignUpBinding) shown).emailLayout, R.string.login_no_email_toast);
                        }
                        valid = false;
                    }
                    // The format check runs even when the email is empty, so both email checks can
                    // write to emailLayout on one click.
                    if (!EmailConfigurationFragment.Companion.isValidEmail(email)) {
                        ScreenBinding shown = fragment.binding;
                        if (shown != null) {
                            ViewUtils.showError(((SignUpBinding) shown).emailLayout, R.string.login_invalid_email_toast);
                        }
                        valid = false;
                    }
                    // problems lists each rule the password breaks; any entry fails the form, but
                    // only EIGHT_CHARS puts a message on passwordLayout.
                    ArrayList problems = PasswordRules.check(password);
                    if (!problems.isEmpty()) {
                        valid = false;
                    }
                    if (problems.contains(PasswordRule.EIGHT_CHARS)) {
                        ScreenBinding shown = fragment.binding;
                        if (shown != null) {
                            TextInputLayout passwordLayout = ((SignUpBinding) shown).passwordLayout;
                            // The quantity 8 picks the plural form, and the same 8 fills the
                            // format argument.
                            Integer[] args = {8};
                            passwordLayout.setError(passwordLayout.getResources()
                                    .getQuantityString(R.plurals.login_password_too_short_toast, 8,
                                    Arrays.copyOf(args, 1)));
                        }
                    }
                    if (valid) {
                        // Submits only when every check passed; the block carries the name, the
                        // lowercased email and the password, and kind 11 selects its role.
                        fragment.runTask(false, new FragmentSuspendBlock(fragment, name, email, password, null, 11));
                    }
                    return;
                }
            default:
                // The default role (kind 13, WebViewAuthActivity's back arrow) is back in MultiClickListener.
                return;
        }
    }
}
