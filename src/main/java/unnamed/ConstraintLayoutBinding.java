package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding whose top view is the ConstraintLayout passed in as rootId.
 */
public final class ConstraintLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final IncludedLayoutBinding helper;

  public ConstraintLayoutBinding(ConstraintLayout rootId, IncludedLayoutBinding helper) {
    this.root = rootId;
    this.helper = helper;
  }

  @Override
  public final View getRoot() {
    return root;
  }

}
