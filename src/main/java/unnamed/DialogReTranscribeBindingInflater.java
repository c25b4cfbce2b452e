/*
 * Acts as a single shared three-argument function that inflates the re-transcribe dialog layout.
 * It can attach the result to a parent and checks that five child views are present. When all five
 * exist, it returns a DialogReTranscribeBinding made from the LinearLayout root, both buttons and
 * the progress indicator. The message and title views are checked but not kept.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.rb.rocketbook.R;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DialogReTranscribeBindingInflater extends
        FunctionReferenceImpl implements
        Function3 {

    public static final DialogReTranscribeBindingInflater INSTANCE = new DialogReTranscribeBindingInflater(3,
            DialogReTranscribeBinding.class, "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogReTranscribeBinding;",
            0);

    public DialogReTranscribeBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * The three arguments arrive untyped and are cast in order to the inflater, the parent group
     * and the attach flag.
     */
    public final Object invoke(Object layoutInflater, Object parent, Object attachToParent) {
        LayoutInflater inflater = (LayoutInflater)layoutInflater;
        ViewGroup group = (ViewGroup)parent;
        boolean attach = (Boolean)attachToParent;

        // Throws NullPointerException early when the inflater is null.
        inflater.getClass();
        // Inflating with attachToRoot false returns the layout's own root rather than the parent.
        // That root is the view the lookups and the LinearLayout cast need, so attaching is done
        // separately afterward.
        View view = inflater.inflate(R.layout.dialog_re_transcribe, group, false);
        if (attach) {

            group.addView(view);
        }

        // Each check overwrites id before its lookup. When a check fails, id names the first
        // missing view: cancel, confirm, delay indicator, message, then title.
        int id = R.id.cancel_button;
            AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if(cancelButton != null){
                id = R.id.confirm_button;
                AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                if(confirmButton != null) {
                    id = R.id.delay_indicator;
                    CircularProgressIndicator delayIndicator =
                            (CircularProgressIndicator) ViewBindings.findChildViewById(view, id);
                    if(delayIndicator != null) {
                        id = R.id.message;
                        if((AppCompatTextView) ViewBindings.findChildViewById(view, id) != null) {
                            id = R.id.title;
                            if ((AppCompatTextView) ViewBindings.findChildViewById(view, id) != null) {
                                return new DialogReTranscribeBinding((LinearLayout) view, cancelButton,
                                        confirmButton, delayIndicator);
                            }
                        }
                    }
                }
            }

        // The missing ID is turned into its resource name for the message, and null is returned if
        // fail returns.
        String missingName = view.getResources().getResourceName(id);

        ErrorReporter.fail("Missing required view with ID: ".concat(missingName));
        return null;
    }
}
