/*
 * View binding pairing a constraint-layout root with a nested confirm-dialog binding. getRoot
 * returns the root given to the constructor, and both fields are fixed for the object's life.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ConfirmDialogBinding helper;

  public ConstraintLayoutBinding(ConstraintLayout rootId, ConfirmDialogBinding helper) {
    this.root = rootId;
    this.helper = helper;
  }

  @Override
  public final View getRoot() {
    return root;
  }

}
