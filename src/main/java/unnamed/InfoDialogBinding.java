/*
 * Inflates or wraps the info sheet and exposes its root, title and message views. inflate always
 * ends in bind, so both entry points share one lookup and one missing-view check.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.rb.rocketbook.R;

/**
 * View binding of the title/message info sheet (layout info_dialog) that ArgsFragment fills.
 */
public final class InfoDialogBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TextView message;

    public InfoDialogBinding(LinearLayout root, TextView title, TextView message) {
        this.root = root;
        this.title = title;
        this.message = message;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InfoDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so parent only supplies layout params. The view is
        // then added below, once, and only when asked; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InfoDialogBinding bind(View root) {
        TextView title = root.findViewById(R.id.infoTitle);
        TextView message = root.findViewById(R.id.infoMessage);
        if (title == null || message == null) {
            // Title is checked first, so when both views are missing the error names infoTitle.
            int id = title == null ? R.id.infoTitle : R.id.infoMessage;
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return new InfoDialogBinding((LinearLayout) root, title, message);
    }
}
