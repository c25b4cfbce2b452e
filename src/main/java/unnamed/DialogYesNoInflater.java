/*
 * Function-reference object standing for DialogYesNoBinding.inflate(inflater, parent, attach), so
 * it can be passed wherever a three-argument function is expected; callers use the shared
 * INSTANCE.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rb.rocketbook.R;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DialogYesNoInflater extends FunctionReferenceImpl implements Function3 {
    public static final DialogYesNoInflater INSTANCE = new DialogYesNoInflater(3, DialogYesNoBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogYesNoBinding;", 0);

    public DialogYesNoInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;
        // A null third argument fails here on unboxing.
        boolean booleanValue = ((Boolean) attachArg).booleanValue();
        layoutInflater.getClass();
        // Always inflates detached and adds to the parent only when attach is true. A null parent
        // with attach true therefore throws at addView.
        View inflate = layoutInflater.inflate(R.layout.dialog_yes_no, viewGroup, false);
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // The binding is built from the inflated root whether or not it was attached.
        return DialogYesNoBinding.bind(inflate);
    }
}
