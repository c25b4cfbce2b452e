/*
 * Holds direct references to the views of one folder-tree row, so an adapter can set texts, icons
 * and visibility without repeated id lookups. The constructor only stores what it is given, and
 * getRoot hands back the outer LinearLayout that RecyclerView or a parent attaches. All fields are
 * final, so one binding keeps pointing at the same views for the life of its row.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/tree_node.xml: one row of a destination's folder tree (DestinationTreeAdapter). */
public final class NodeBinding implements ViewBinding {
  /**
   * The row's outer view, the one returned by getRoot.
   */
  public final LinearLayout root;
  public final AppCompatImageView arrow;
  public final LinearLayout extendedContainer;
  public final AppCompatTextView extendedDescriptionText;
  public final AppCompatTextView extendedNameText;
  public final AppCompatImageView folderIcon;
  public final ConstraintLayout folderContainer;
  public final FrameLayout headerContainer;
  public final AppCompatTextView headerText;
  public final FrameLayout nameItemContainer;
  public final AppCompatTextView nameItemText;
  public final ConstraintLayout newItemContainer;
  public final AppCompatTextView newItemText;
  public final AppCompatTextView nodeText;
  public final View topSeparator;

  /**
   * Several parameters share a type, such as the many AppCompatTextViews, so passing two of them
   * in swapped order still compiles but binds the wrong views; callers must follow this exact
   * order.
   */
  public NodeBinding(LinearLayout root, AppCompatImageView arrow, LinearLayout extendedContainer,
      AppCompatTextView extendedDescriptionText, AppCompatTextView extendedNameText, AppCompatImageView folderIcon,
      ConstraintLayout folderContainer, FrameLayout headerContainer, AppCompatTextView headerText,
      FrameLayout nameItemContainer, AppCompatTextView nameItemText, ConstraintLayout newItemContainer,
      AppCompatTextView newItemText, AppCompatTextView nodeText, LinearLayout rootLayout, View topSeparator) {
    this.root = root;
    this.arrow = arrow;
    this.extendedContainer = extendedContainer;
    this.extendedDescriptionText = extendedDescriptionText;
    this.extendedNameText = extendedNameText;
    this.folderIcon = folderIcon;
    this.folderContainer = folderContainer;
    this.headerContainer = headerContainer;
    this.headerText = headerText;
    this.nameItemContainer = nameItemContainer;
    this.nameItemText = nameItemText;
    this.newItemContainer = newItemContainer;
    this.newItemText = newItemText;
    this.nodeText = nodeText;
    this.topSeparator = topSeparator;
  }

  @Override
  public LinearLayout getRoot() {
    // Returns the stored root without inflating or looking anything up again.
    return root;
  }
}
