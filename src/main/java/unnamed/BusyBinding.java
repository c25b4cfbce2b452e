/*
 * Binds the busy dialog layout: inflate builds the view tree and passes it to bind, which looks up
 * the message, progress bar and details views and throws when any of them is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.rb.rocketbook.R;

/**
 * View binding of the busy dialog (layout busy_dialog): the long message, the progress bar and the
 * short details line that BusyDialogFragment.queueProgress fills.
 */
public final class BusyBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView message;
    public final ProgressBar progressBar;
    public final TextView details;

    public BusyBinding(LinearLayout root, TextView message, ProgressBar progressBar, TextView details) {
        this.root = root;
        this.message = message;
        this.progressBar = progressBar;
        this.details = details;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BusyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that only attachToParent decides whether it joins
        // parent; when that flag is true, parent must be non-null.
        View root = inflater.inflate(R.layout.busy_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BusyBinding bind(View root) {
        TextView message = root.findViewById(R.id.busyMessage);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        TextView details = root.findViewById(R.id.busyDetails);
        if (message == null || progressBar == null || details == null) {
            // The nested choice names the first absent view in lookup order, so if message and
            // details are both missing, the error reports busyMessage.
            int id = message == null ? R.id.busyMessage : progressBar == null ? R.id.progressBar : R.id.busyDetails;
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new BusyBinding((LinearLayout) root, message, progressBar, details);
    }
}
