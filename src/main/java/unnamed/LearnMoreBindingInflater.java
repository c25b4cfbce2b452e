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
    public static final LearnMoreBindingInflater INFLATER = new LearnMoreBindingInflater(3, ItemViewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogSendTranscriptLearnMoreBinding;", 0);

    /**
     * Inflates unattached and adds the view afterwards only when asked. The parent may be null
     * only when attachToParent is false.
     */
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object layoutInflater, Object viewGroup, Object bool) {
        LayoutInflater p1 = (LayoutInflater) layoutInflater;
        ViewGroup p2 = (ViewGroup) viewGroup;
        boolean attachToParent = (Boolean) bool;
        p1.getClass();
        View inflate = p1.inflate(R.layout.dialog_send_transcript_learn_more, p2, false);
        if (attachToParent) {
            p2.addView(inflate);
        }
        // i tracks the ID being checked so the error names the first missing required view: close,
        // then close_button.
        int i = R.id.close;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.close);
        if (appCompatImageView != null) {
            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.close_button);
            if (appCompatButton != null) {
                return new ItemViewBinding((LinearLayout) inflate, appCompatImageView, appCompatButton);
            }
            i = R.id.close_button;
        }
        // Reached only when a required view is absent; the message includes that ID's resource
        // name.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }

    public LearnMoreBindingInflater(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
