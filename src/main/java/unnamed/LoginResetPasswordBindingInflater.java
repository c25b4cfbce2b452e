/*
 * Builds the view binding for a reset-password screen as a three-argument function reference to
 * LoginResetPasswordFragmentBinding.inflate. invoke inflates the layout, attaches it to the parent
 * only when asked, then looks up five child views one by one. If all are found it returns a
 * binding over the root; otherwise it reports the resource name of the first missing view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

public final class LoginResetPasswordBindingInflater extends FunctionReferenceImpl implements Function3 {

    public static final LoginResetPasswordBindingInflater INSTANCE;

    static {
        // Arity 3 matches invoke's inflater, parent and attach arguments; the name and signature
        // describe the referenced inflate method.
        LoginResetPasswordBindingInflater instance = new LoginResetPasswordBindingInflater(3, LoginResetPasswordFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/LoginResetPasswordFragmentBinding;", 0);
        INSTANCE = instance;
    }

    public LoginResetPasswordBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup parent = (ViewGroup) parentArg;
        boolean attachToParent = (boolean) ((Boolean) attachArg);
        // Inflating with attachToParent false and adding the view afterwards keeps root as the
        // inflated view itself, which is cast to ConstraintLayout below.
        View root = inflater.inflate(com.rb.rocketbook.R.layout.login_reset_password_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Tracks the id of the view being looked up, for the error message.
        int id = com.rb.rocketbook.R.id.email_support;
        AppCompatTextView emailSupport = (AppCompatTextView) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.email_support);
        if (emailSupport != null) {
            id = com.rb.rocketbook.R.id.hint_email;
            // hint_email must exist but is not kept in the binding.
            if (((AppCompatTextView) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.hint_email)) != null) {
                id = com.rb.rocketbook.R.id.input_email;
                TextInputEditText inputEmail = (TextInputEditText) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.input_email);
                if (inputEmail != null) {
                    id = com.rb.rocketbook.R.id.input_email_layout;
                    TextInputLayout inputEmailLayout = (TextInputLayout) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.input_email_layout);
                    if (inputEmailLayout != null) {
                        id = com.rb.rocketbook.R.id.reset_password_button;
                        AppCompatButton resetPasswordButton = (AppCompatButton) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.reset_password_button);
                        if (resetPasswordButton != null) {
                            // The root cast assumes the layout's top view is a ConstraintLayout;
                            // anything else throws ClassCastException.
                            return new LoginResetPasswordFragmentBinding((ConstraintLayout) root, emailSupport, inputEmail, inputEmailLayout, resetPasswordButton);
                        }
                    }
                }
            }
        }

        // If input_email is found but input_email_layout is not, id still holds
        // input_email_layout, so that name is reported.
        String resourceName = root.getResources().getResourceName(id);
        ErrorReporter.fail("Missing required view with ID: ".concat(resourceName));
        // null is returned only if fail returns.
        return null;
    }

}
