/*
 * Inflates the bottom yes/no/cancel dialog layout and wraps it in a ConstraintLayoutBinding, as a
 * three-argument Kotlin function reference taking an inflater, a parent and an attach flag. invoke
 * looks up the required children in a fixed order. The first one that is absent stops the lookup,
 * its resource name is reported through ErrorReporter, and null is returned instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

public final class DialogBottomYesNoCancelInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared stateless instance; arity 3 matches the inflater, parent and attach arguments of
     * invoke.
     */
    public static final DialogBottomYesNoCancelInflater INSTANCE = new DialogBottomYesNoCancelInflater(3, ConstraintLayoutBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogBottomYesNoCancelBinding;", 0);

    public DialogBottomYesNoCancelInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        LayoutInflater inflater = (LayoutInflater) p0;
        ViewGroup parent = (ViewGroup) p1;
        boolean attachToParent = (Boolean) p2;
        // Inflating with attach false returns the layout root rather than the parent, which the
        // later cast to ConstraintLayout needs; attaching is done by hand just below.
        View view = inflater.inflate(R.layout.dialog_bottom_yes_no_cancel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        // id always holds the ID currently being checked, so the error message names the view that
        // was missing; e.g. an absent dialog_content leaves id at R.id.dialog_content.
        int id = R.id.bottom_spacer;
        NavigationBarSpace navigationBarSpace = (NavigationBarSpace) ViewBindings.findChildViewById(view, id);
        if (navigationBarSpace != null) {
            id = R.id.dialog_content;
            View content = ViewBindings.findChildViewById(view, id);
            if (content != null) {
                ConfirmDialogBinding confirmBinding = ConfirmDialogBinding.bind(content);
                id = R.id.top_spacer;
                StatusBarSpace statusBarSpace = (StatusBarSpace) ViewBindings.findChildViewById(view, id);
                if (statusBarSpace != null) {
                    return new ConstraintLayoutBinding((ConstraintLayout) view, confirmBinding);
                }
            }
        }

        String message =
                "Missing required view with ID: " + view.getResources().getResourceName(id);
        ErrorReporter.report(message);
        return null;
    }
}
