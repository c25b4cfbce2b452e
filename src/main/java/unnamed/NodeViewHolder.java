/*
 * Keeps a tree row's NodeBinding on its RecyclerView holder, whose item view is that binding's
 * root.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one folder-tree row (DestinationTreeAdapter). */
public final class NodeViewHolder extends RecyclerView.ViewHolder {
  public final NodeBinding binding;

  public NodeViewHolder(NodeBinding binding) {
    super(binding.root);
    this.binding = binding;
  }
}
