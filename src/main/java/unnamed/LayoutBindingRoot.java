/*
 * Holds a constraint layout together with a tag binding, and getRoot returns that layout as the
 * root view.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutBindingRoot implements RootViewProvider {
    public final TagBinding binding;

    public final ConstraintLayout rootView;

    public LayoutBindingRoot(ConstraintLayout constraintLayout, TagBinding tagBinding) {
        this.rootView = constraintLayout;
        this.binding = tagBinding;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
