/*
 * Inflates the learn more dialog layout and binds its two close controls into an ItemViewBinding,
 * exposed as a three-argument function object through INFLATER.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.rb.rocketbook.R;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

public final class LearnMoreBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * The arguments describe the referenced inflate function to Kotlin's function reference
     * support; INFLATER is the single shared instance.
     */
    public static final LearnMoreBindingInflater INFLATER = new LearnMoreBindingInflater(3, ItemViewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogSendTranscriptLearnMoreBinding;", 0);

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup parent = (ViewGroup) parentArg;
        boolean attachToParent = (Boolean) attachArg;
        // Dereferences inflater so that a null one fails here rather than inside inflate.
        inflater.getClass();
        // Inflated unattached and added by hand when asked, so inflate returns the layout's own
        // root rather than the parent, which the cast below relies on.
        View inflate = inflater.inflate(R.layout.dialog_send_transcript_learn_more, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // id tracks the ID being checked so the error names the first missing required view: close,
        // then close_button.
        int id = R.id.close;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.close);
        if (appCompatImageView != null) {
            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.close_button);
            if (appCompatButton != null) {
                // The root must be a LinearLayout; otherwise this cast throws.
                return new ItemViewBinding((LinearLayout) inflate, appCompatImageView, appCompatButton);
            }
            id = R.id.close_button;
        }
        // Reports the missing ID and returns null instead of throwing, so callers must handle a
        // null binding.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
        return null;
    }

    public LearnMoreBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
