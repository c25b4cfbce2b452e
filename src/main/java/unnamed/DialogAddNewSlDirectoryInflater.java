/*
 * Inflates the add-directory dialog layout and binds its required child views, acting as a
 * three-argument function reference to the binding's inflate method. It inflates without
 * attaching, optionally adds the result to the parent, then looks up each required child in order.
 * It returns a binding when all of them exist; otherwise it reports the first missing ID and
 * returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.EditText;
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DialogAddNewSlDirectoryInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * The arguments describe the referenced inflate(LayoutInflater, ViewGroup, boolean) method:
     * its arity of three, owning class, name and JVM signature.
     */
    public static final DialogAddNewSlDirectoryInflater INSTANCE = new DialogAddNewSlDirectoryInflater(3, DialogAddNewSlDirectoryBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogAddNewSlDirectoryBinding;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        ViewGroup viewGroup = (ViewGroup) obj2;
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        // A null inflater fails here with a NullPointerException, before any inflation happens.
        layoutInflater.getClass();
        // Inflating with attachToRoot false makes the returned view the layout root itself;
        // attaching is then done by hand just below, which needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.dialog_add_new_sl_directory, viewGroup, false);
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // i tracks the ID currently being looked up, so a failed lookup reports that exact view;
        // title is checked only for presence.
        int i = R.id.bottom_spacer;
        NavigationBarSpace navigationBarSpace = (NavigationBarSpace) ViewBindings.findChildViewById(inflate, R.id.bottom_spacer);
        if (navigationBarSpace != null) {
            i = R.id.edit_text;
            EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.edit_text);
            if (editText != null) {
                i = R.id.message;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.message);
                if (appCompatTextView != null) {
                    i = R.id.next_button;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.next_button);
                    if (frameLayout != null) {
                        i = R.id.separator;
                        View separator = ViewBindings.findChildViewById(inflate, R.id.separator);
                        if (separator != null) {
                            i = R.id.title;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.title);
                            if (appCompatTextView2 != null) {
                                // The root is cast to LinearLayout, so the layout's top element
                                // must be one.
                                return new DialogAddNewSlDirectoryBinding((LinearLayout) inflate, editText, appCompatTextView, frameLayout, separator);
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }

    public DialogAddNewSlDirectoryInflater(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
