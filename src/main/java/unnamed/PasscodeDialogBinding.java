/*
 * Holds the passcode dialog's root, passcode entry and reset button as typed fields. inflate
 * creates the layout and passes its root to bind. bind looks up both children and checks that they
 * exist before it builds the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.rb.rocketbook.R;

import online.devliving.passcodeview.PasscodeView;

/**
 * View binding of the passcode lock dialog (layout passcode_dialog): the passcode entry and the reset
 * button that PasscodeDialogFragment binds.
 */
public final class PasscodeDialogBinding implements ViewBinding {
    public final LinearLayout root;
    public final PasscodeView passcodeView;
    public final Button resetButton;

    public PasscodeDialogBinding(LinearLayout root, PasscodeView passcodeView, Button resetButton) {
        this.root = root;
        this.passcodeView = passcodeView;
        this.resetButton = resetButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PasscodeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that the returned view is its own root. It is added
        // to parent only when asked, and asking with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.passcode_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PasscodeDialogBinding bind(View root) {
        PasscodeView passcodeView = root.findViewById(R.id.passcodeView);
        Button resetButton = root.findViewById(R.id.resetButton);
        if (passcodeView == null || resetButton == null) {
            // When both views are missing, the message names the passcode view, since it is tested
            // first.
            int id = passcodeView == null ? R.id.passcodeView : R.id.resetButton;
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return new PasscodeDialogBinding((LinearLayout) root, passcodeView, resetButton);
    }
}
