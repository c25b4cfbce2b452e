/*
 * View binding that pairs a ConstraintLayout root with a nested HeaderBinding; getRoot returns
 * that root so the inflated layout can be attached.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    public final HeaderBinding inner;
    public final ConstraintLayout root;

    public LayoutBinding(ConstraintLayout root_, HeaderBinding inner) {
        this.root = root_;
        this.inner = inner;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
