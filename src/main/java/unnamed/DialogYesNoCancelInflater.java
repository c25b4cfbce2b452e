/*
 * Function reference with three arguments that inflates the yes/no/cancel dialog layout into a
 * parent, attaching it only when asked, and returns the binding over the new view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Inflates the yes/no/cancel dialog layout and binds it.
 */
public final class DialogYesNoCancelInflater extends FunctionReferenceImpl implements Function3 {

    /**
     * Shared instance; the name and signature strings describe the referenced inflate method for
     * reflection and equality.
     */
    public static final DialogYesNoCancelInflater INSTANCE = new DialogYesNoCancelInflater(3, ConfirmDialogBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogYesNoCancelBinding;", 0);

    public DialogYesNoCancelInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        LayoutInflater layoutInflater = (LayoutInflater) p0;
        ViewGroup viewGroup = (ViewGroup) p1;
        boolean booleanValue = (Boolean) p2;
        layoutInflater.getClass();
        // Inflated with attachToRoot false so the parent only supplies layout params; attaching is
        // done below when requested.
        View viewInflate = layoutInflater.inflate(com.rb.rocketbook.R.layout.dialog_yes_no_cancel, viewGroup, false);

        if (booleanValue) {
            viewGroup.addView(viewInflate);
        }

        return ConfirmDialogBinding.bind(viewInflate);
    }
}
