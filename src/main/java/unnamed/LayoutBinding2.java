/*
 * A view binding for a ConstraintLayout root that contains a nested DialogContentBinding.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final DialogContentBinding innerBinding;

    public LayoutBinding2(ConstraintLayout rootLayout, DialogContentBinding innerBinding) {
        this.rootLayout = rootLayout;
        this.innerBinding = innerBinding;
    }

    @Override
    public final View getRoot() {
        // The root layout is the view a caller such as setContentView attaches.
        return (View) this.rootLayout;
    }
}
