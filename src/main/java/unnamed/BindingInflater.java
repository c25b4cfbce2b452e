/*
 * Inflates the blocking-screen layout and wraps it in an ActivityBlockBinding, as a three-argument
 * function taking an inflater, a parent and an attach flag. Before building the binding it checks
 * that five child views are present, but it keeps only the root, the message and the title. If any
 * child is missing it reports the resource name of the first absent ID and returns null.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.OrbitsView;
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared function reference of arity 3 that points at ActivityBlockBinding.inflate with the
     * signature given here, so callers can pass it wherever a Function3 inflater is expected.
     */
    public static final BindingInflater BINDING_INFLATER = new BindingInflater(3, ActivityBlockBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/ActivityBlockBinding;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LayoutInflater inflater = (LayoutInflater) obj;
        ViewGroup parent = (ViewGroup) obj2;
        boolean attachToParent = ((Boolean) obj3).booleanValue();
        // Dereferencing the inflater throws a NullPointerException up front if it is null.
        inflater.getClass();
        // The layout is always inflated detached and then added by hand. With attachToParent true,
        // parent must be non-null or addView throws.
        View view = inflater.inflate(R.layout.activity_block, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // i always holds the ID currently being looked up, so the error below names the first view
        // that was not found.
        int i = R.id.blocking_message;
        AppCompatTextView blockingMessage = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.blocking_message);
        if (blockingMessage != null) {
            i = R.id.blocking_title;
            AppCompatTextView blockingTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.blocking_title);
            if (blockingTitle != null) {
                i = R.id.bottom_spacer;
                NavigationBarSpace navigationBarSpace = (NavigationBarSpace) ViewBindings.findChildViewById(view, R.id.bottom_spacer);
                if (navigationBarSpace != null) {
                    i = R.id.orbit_view;
                    OrbitsView orbitsView = (OrbitsView) ViewBindings.findChildViewById(view, R.id.orbit_view);
                    if (orbitsView != null) {
                        i = R.id.top_spacer;
                        StatusBarSpace statusBarSpace = (StatusBarSpace) ViewBindings.findChildViewById(view, R.id.top_spacer);
                        if (statusBarSpace != null) {
                            // The spacers and the orbit view only have to exist; they are not
                            // passed into the binding.
                            return new ActivityBlockBinding((ConstraintLayout) view, blockingMessage, blockingTitle);
                        }
                    }
                }
            }
        }
        // A missing view is reported through ErrorReporter instead of thrown, so callers must
        // handle a null binding.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public BindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
