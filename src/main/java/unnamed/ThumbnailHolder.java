/*
 * RecyclerView holder built on a tag binding's root layout. It keeps the adapter and a
 * ModuleHolder over the same binding, and the ModuleHolder starts disabled.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {

    public final TagFilterAdapter itemData;

    public final ModuleHolder stateHelper;

    public ThumbnailHolder(TagBinding binding, TagFilterAdapter itemData) {
        super((ConstraintLayout) binding.rootLayout);
        this.itemData = itemData;
        this.stateHelper = new ModuleHolder(binding);
        this.stateHelper.setEnabled(false);
    }
}
