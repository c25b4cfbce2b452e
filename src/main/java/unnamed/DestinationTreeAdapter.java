/*
 * Shows the children of one TreeItem as a RecyclerView list and filters them by text. applyFilter
 * stores the current item, the selected key and the filter text. It then builds the visible list
 * and hands it to the ListAdapter's diffing through submitList. onCreateViewHolder inflates the
 * tree_node layout and binds its child views into a NodeBinding. onBindViewHolder shows the
 * container that matches each item's type, marks the selected row and sends clicks to the
 * callback. getCurrentItem throws until applyFilter has set an item, so applyFilter must run
 * first.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;

import java.util.ArrayList;
import java.util.Arrays;
import androidx.recyclerview.widget.ListAdapter;
import androidx.viewbinding.ViewBindings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.HashSet;
import androidx.recyclerview.widget.RecyclerView;

public final class DestinationTreeAdapter extends ListAdapter<TreeItem, RecyclerView.ViewHolder> {

  /**
   * Invoked with the row's TreeItem whenever a row is clicked.
   */
  public final Function1<TreeItem, Unit> callback;
  /**
   * Null until the first applyFilter; read through getCurrentItem, which throws while it is null.
   */
  public TreeItem currentItem;
  /**
   * Compared with each item's itemId to mark the selected row.
   */
  public String selectedKey;
  /**
   * Last applied filter text; null means every non-action, non-header child matches.
   */
  public String filterText;
  /**
   * Set by the first applyFilter; until then the item-change check there is skipped, because
   * getCurrentItem would throw.
   */
  public boolean initialized;

  public DestinationTreeAdapter(Function1<TreeItem, Unit> callback) {
    super(TreeItemComparator.COMPARATOR);
    this.callback = callback;
  }

  /**
   * Each mask bit chooses a default: bit 1 takes the current item, bit 2 the stored selected key,
   * bit 4 the stored filter text, and bit 8 passes no completion runnable. For example, mask 6
   * keeps the given item and runnable but reuses the stored key and filter. Bit 1 throws if no
   * item has been set yet.
   */
  public static void applyFilter$default(
      DestinationTreeAdapter adapter,
      TreeItem item,
      String selectedKey,
      String filterText,
      Runnable onFinished,
      int mask) {
    if ((mask & 1) != 0) {
      item = adapter.getCurrentItem();
    }

    if ((mask & 2) != 0) {
      selectedKey = adapter.selectedKey;
    }

    if ((mask & 4) != 0) {
      filterText = adapter.filterText;
    }

    if ((mask & 8) != 0) {
      onFinished = null;
    }

    adapter.applyFilter(item, selectedKey, filterText, onFinished);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    NodeViewHolder viewHolder = (NodeViewHolder) holder;
    final TreeItem item = this.getItem(position);

    // The selection test is a null-safe equality between the item's id and selectedKey.
    boolean isSelected = Intrinsics.areEqual(item.itemId, this.selectedKey);
    CharSequence description = item.displayValue;
    Function1<TreeItem, Unit> function = this.callback;
    NodeBinding binding = viewHolder.binding;
    View root = binding.root;

    root.setSelected(isSelected);
    View topSeparator = binding.topSeparator;
    TreeDestinationConfigurationFragment.Type type = item.type;
    // The separator shows only above a header that is not the first row and sits below a folder; 0
    // and 8 are View.VISIBLE and View.GONE.
    topSeparator.setVisibility(type == TreeDestinationConfigurationFragment.Type.HEADER && position > 0
        && item.typeAbove == TreeDestinationConfigurationFragment.Type.FOLDER ? 0 : 8);
    root.setClickable(type.getClickable());
    binding.folderContainer.setVisibility(type == TreeDestinationConfigurationFragment.Type.FOLDER ? 0 : 8);
    binding.headerContainer.setVisibility(type == TreeDestinationConfigurationFragment.Type.HEADER ? 0 : 8);
    binding.nameItemContainer.setVisibility(type == TreeDestinationConfigurationFragment.Type.NAME ? 0 : 8);
    binding.extendedContainer.setVisibility(type == TreeDestinationConfigurationFragment.Type.EXTENDED ? 0 : 8);
    binding.newItemContainer.setVisibility(type == TreeDestinationConfigurationFragment.Type.ACTION ? 0 : 8);
    // Only the text view inside the visible container gets the display value; text views in hidden
    // containers keep whatever an earlier bind left.
    switch (type) {
      case ACTION:
        binding.newItemText.setText(description);
        break;
      case EXTENDED:
        binding.extendedNameText.setText(description);
        break;
      case FOLDER:
        binding.nodeText.setText(description);
        break;
      case HEADER:
        binding.headerText.setText(description);
        break;
      case NAME:
        binding.nameItemText.setText(description);
    }

    // The description and folder icon are set for every type, even when their containers are
    // hidden.
    binding.extendedDescriptionText.setText(item.description);
    binding.folderIcon.setImageResource(item.folderIcon);
    // The arrow shows for a browsable folder whose children are not fetched yet or are fetched and
    // not empty. For example, a fetched folder with no children shows no arrow.
    binding.arrow.setVisibility(type == TreeDestinationConfigurationFragment.Type.FOLDER && item.browsable
        && (!item.fetched || !item.children.isEmpty()) ? 0 : 8);
    // The listener is replaced on each bind, so a recycled row reports the item from its latest
    // bind.
    root.setOnClickListener(v -> function.invoke(item));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated without attaching it; the RecyclerView attaches it itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tree_node, parent, false);
    // missingId is always set to the view about to be looked up, so the exception at the end names
    // the first id that was not found.
    int missingId = R.id.node_arrow;
    AppCompatImageView arrow = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.node_arrow);
    if (arrow != null) {
      missingId = R.id.node_extended_name_item_container;
      LinearLayout extendedContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.node_extended_name_item_container);
      if (extendedContainer != null) {
        missingId = R.id.node_extended_name_item_description_text;
        AppCompatTextView extendedDescriptionText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.node_extended_name_item_description_text);
        if (extendedDescriptionText != null) {
          missingId = R.id.node_extended_name_item_name_text;
          AppCompatTextView extendedNameText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.node_extended_name_item_name_text);
          if (extendedNameText != null) {
            missingId = R.id.node_folder;
            AppCompatImageView folderIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.node_folder);
            if (folderIcon != null) {
              missingId = R.id.node_folder_container;
              ConstraintLayout folderContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.node_folder_container);
              if (folderContainer != null) {
                missingId = R.id.node_header_container;
                FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.node_header_container);
                if (headerContainer != null) {
                  missingId = R.id.node_header_text;
                  AppCompatTextView headerText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.node_header_text);
                  if (headerText != null) {
                    missingId = R.id.node_name_item_container;
                    FrameLayout nameItemContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.node_name_item_container);
                    if (nameItemContainer != null) {
                      missingId = R.id.node_name_item_text;
                      AppCompatTextView nameItemText = (AppCompatTextView) ViewBindings.findChildViewById(view,
                          R.id.node_name_item_text);
                      if (nameItemText != null) {
                        missingId = R.id.node_new_item;
                        // The new-item image is only checked for presence; it is not kept in the
                        // binding.
                        if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.node_new_item) != null) {
                          missingId = R.id.node_new_item_container;
                          ConstraintLayout newItemContainer = (ConstraintLayout) ViewBindings.findChildViewById(view,
                              R.id.node_new_item_container);
                          if (newItemContainer != null) {
                            missingId = R.id.node_new_item_text;
                            AppCompatTextView newItemText = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                R.id.node_new_item_text);
                            if (newItemText != null) {
                              missingId = R.id.node_text;
                              AppCompatTextView nodeText = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                  R.id.node_text);
                              if (nodeText != null) {
                                // The inflated root is cast to LinearLayout and passed to
                                // NodeBinding in both of its root slots.
                                LinearLayout rootLayout = (LinearLayout) view;
                                missingId = R.id.top_separator;
                                View topSeparator = ViewBindings.findChildViewById(view, R.id.top_separator);
                                if (topSeparator != null) {
                                  NodeBinding nodeBinding = new NodeBinding(rootLayout, arrow, extendedContainer,
                                      extendedDescriptionText, extendedNameText, folderIcon, folderContainer,
                                      headerContainer, headerText, nameItemContainer, nameItemText,
                                      newItemContainer, newItemText, nodeText, rootLayout, topSeparator);
                                  return new NodeViewHolder(nodeBinding);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached as soon as any lookup above returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  public final TreeItem getCurrentItem() {
    TreeItem item = this.currentItem;
    if (item == null) {
      // This call always throws; the following throw null is never reached.
      Intrinsics.throwUninitializedPropertyAccessException("currentItem");
      throw null;
    }

    return item;
  }

  public final void applyFilter(
      TreeItem item, String selectedKey, String filterText, Runnable onFinished) {
    // The children come from the incoming item, not from the stored one.
    Iterable children = item.children;
    // Switching to another item drops the current filter text
    if (this.initialized && !Intrinsics.areEqual(this.getCurrentItem().itemId, item.itemId)) {
      filterText = null;
    }

    // The new values are stored before the list is built, so later mask defaults and
    // getCurrentItem see them.
    this.currentItem = item;
    this.selectedKey = selectedKey;
    this.filterText = filterText;
    this.initialized = true;

    // First pass: each non-action, non-header child whose display value contains the filter,
    // ignoring case. A null filter becomes the empty string, which every value contains, so all
    // such children match.
    ArrayList<TreeItem> matches = new ArrayList<>();
    for (Object element : children) {
      TreeItem child = (TreeItem) element;
      TreeDestinationConfigurationFragment.Type type = child.type;
      if (!Arrays.asList(new TreeDestinationConfigurationFragment.Type[]{
              TreeDestinationConfigurationFragment.Type.ACTION, TreeDestinationConfigurationFragment.Type.HEADER}).contains(type)
          && StringsKt.contains(child.displayValue, filterText == null ? "" : filterText, true)) {
        matches.add(child);
      }
    }

    // The ids and group numbers of the matches go into hash sets so the second pass can look them
    // up quickly.
    ArrayList itemIdList = new ArrayList<>(matches.size());
    for (TreeItem match : matches) {
      itemIdList.add(match.itemId);
    }
    HashSet itemIds = new HashSet<>(itemIdList);

    ArrayList groupList = new ArrayList<>(matches.size());
    for (TreeItem match : matches) {
      groupList.add(Integer.valueOf(match.group));
    }
    HashSet groups = new HashSet<>(groupList);

    // Keep actions, matching items and the headers of groups that still have matches
    ArrayList filtered = new ArrayList<>();
    // The second pass keeps the children in their order. Ids are compared, so a child that shares
    // an id with a match is kept as well. Example: with filter "ab", a header in group 2, "Abc" in
    // group 2 and "xyz" in group 3, the header and "Abc" remain.
    for (Object element : children) {
      TreeItem child = (TreeItem) element;
      if (child.type != TreeDestinationConfigurationFragment.Type.ACTION && !itemIds.contains(child.itemId)
          && (child.type != TreeDestinationConfigurationFragment.Type.HEADER || !groups.contains(child.group))) {
        continue;
      }
      filtered.add(element);
    }

    // submitList diffs the new list against the shown one using TreeItemComparator.COMPARATOR,
    // then runs onFinished, which may be null, once the new list is committed.
    this.submitList(filtered, onFinished);
  }
}
