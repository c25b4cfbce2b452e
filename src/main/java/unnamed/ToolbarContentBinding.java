/*
 * Inflates the toolbar_view_content layout into a given parent, then finds six required child
 * views by id and holds them, with the parent itself as the binding's root. inflate adds the
 * views, and bind only looks them up, so bind works on any group that already contains these ids.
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
 * View binding of ToolbarView's own content (layout toolbar_view_content, a merge into the view):
 * back and more buttons, title, and the bottom container with its home and extra buttons.
 */
public final class ToolbarContentBinding implements ViewBinding {
    public final ViewGroup root;
    public final View backButton;
    public final View moreButton;
    public final TextView title;
    public final LinearLayout container;
    public final View homeButton;
    public final View extraButton;

    public ToolbarContentBinding(ViewGroup root, View backButton, View moreButton, TextView title,
                                 LinearLayout container, View homeButton, View extraButton) {
        this.root = root;
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.title = title;
        this.container = container;
        this.homeButton = homeButton;
        this.extraButton = extraButton;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ToolbarContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent is required because the views are inflated straight into it and it becomes the
        // root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Two-argument inflate attaches the result to parent, so bind searches parent itself.
        inflater.inflate(R.layout.toolbar_view_content, parent);
        return bind(parent);
    }

    public static ToolbarContentBinding bind(ViewGroup root) {
        // The order must match the constructor's arguments. Index 2 is cast to TextView and index
        // 3 to LinearLayout, so reordering breaks those casts.
        int[] ids = {R.id.toolbarBackButton, R.id.toolbarMoreButton, R.id.toolbarTitle, R.id.toolbarContainer,
                R.id.toolbarHomeButton, R.id.toolbarExtraButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                // The lookup stops at the first missing id and names only that resource.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ToolbarContentBinding(root, views[0], views[1], (TextView) views[2], (LinearLayout) views[3], views[4], views[5]);
    }
}
