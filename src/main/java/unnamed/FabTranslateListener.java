/*
 * Positions a floating action button horizontally using a value the bottom app bar computes from a
 * stored offset, then hands the button a new callback.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateListener extends Executors2 {

    public final BottomAppBar bottomAppBar;
    public final int offset;

    public FabTranslateListener(BottomAppBar bottomAppBar, int i) {
        super(11);
        this.bottomAppBar = bottomAppBar;
        this.offset = i;
    }

    @Override
    public final void applyToFab(FloatingActionButton floatingActionButton) {
        int ignored = BottomAppBar.h2;
        // The bar's D result for the stored offset becomes the button's X translation before the
        // callback call that follows.
        floatingActionButton.setTranslationX(this.bottomAppBar.D(this.offset));
        floatingActionButton.l(new FabCallback(11), true);
    }
}
