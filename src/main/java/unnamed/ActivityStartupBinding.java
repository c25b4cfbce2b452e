/*
 * Inflates or binds the startup layout and keeps its LinearLayout root and its two logo
 * ImageViews. inflate always inflates detached, adds the view to the parent only on request, and
 * then passes the layout root to bind. bind fails fast with the resource name of a missing
 * required view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.rb.rocketbook.R;

/**
 * View binding of the startup screen (layout activity_startup): the logo icon and logo text.
 */
public final class ActivityStartupBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView logoIcon;
    public final ImageView logoText;

    public ActivityStartupBinding(LinearLayout root, ImageView logoIcon, ImageView logoText) {
        this.root = root;
        this.logoIcon = logoIcon;
        this.logoText = logoText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityStartupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root. With attaching, inflate would
        // return the parent, which bind could not cast to LinearLayout.
        View root = inflater.inflate(R.layout.activity_startup, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityStartupBinding bind(View root) {
        ImageView logoIcon = root.findViewById(R.id.logoIcon);
        ImageView logoText = root.findViewById(R.id.logoText);
        if (logoIcon == null || logoText == null) {
            // Only one name is reported: if both views are missing, the message names logoIcon.
            String missing = root.getResources().getResourceName(logoIcon == null ? R.id.logoIcon : R.id.logoText);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityStartupBinding((LinearLayout) root, logoIcon, logoText);
    }
}
