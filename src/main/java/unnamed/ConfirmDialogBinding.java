/*
 * Binds a confirm dialog layout. bind looks up the cancel, confirm and deny buttons and the
 * message and title text views under a root view, and the resulting object holds them together
 * with that root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.R;

public final class ConfirmDialogBinding implements ViewBinding {
    /**
     * The view bind was given, which getRoot returns.
     */
    public final LinearLayout root;

    public final AppCompatButton cancelButton;
    public final AppCompatButton confirmButton;
    public final AppCompatButton denyButton;
    public final AppCompatTextView messageView;
    public final AppCompatTextView titleView;

    public ConfirmDialogBinding(
            LinearLayout root,
            AppCompatButton cancelButton,
            AppCompatButton confirmButton,
            AppCompatButton denyButton,
            AppCompatTextView messageView,
            AppCompatTextView titleView
    ) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.denyButton = denyButton;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    public static ConfirmDialogBinding bind(View view) {
        // id always holds the resource ID being looked up, so when a lookup returns null the
        // nested checks fall through and the error names the first view that is missing.
        int id = R.id.cancel_button;
        // findChildViewById searches the descendants of view, and the cast expects the found view
        // to be an AppCompatButton.
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cancel_button);
        if (cancelButton != null) {
            id = R.id.confirm_button;
            AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.confirm_button);
            if (confirmButton != null) {
                id = R.id.deny_button;
                AppCompatButton denyButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.deny_button);
                if (denyButton != null) {
                    id = R.id.message;
                    AppCompatTextView messageView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.message);
                    if (messageView != null) {
                        id = R.id.title;
                        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title);
                        if (titleView != null) {
                            // The root itself is cast to LinearLayout, so bind throws
                            // ClassCastException for any other root type.
                            return new ConfirmDialogBinding(
                                    (LinearLayout) view,
                                    cancelButton,
                                    confirmButton,
                                    denyButton,
                                    messageView,
                                    titleView
                            );
                        }
                    }
                }
            }
        }

        // getResourceName turns the missing ID into its full resource name for the
        // NullPointerException message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
