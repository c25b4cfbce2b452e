package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ThumbnailHolder extends ViewHolderBase {

    public final TagFilterAdapter itemData;

    public final ModuleHolder stateHelper;

    /**
     * The tag binding's root view becomes the holder's item view, and its state helper starts
     * disabled.
     */
    public ThumbnailHolder(TagBinding binding, TagFilterAdapter itemData) {
        super((ConstraintLayout) binding.rootLayout);
        this.itemData = itemData;
        this.stateHelper = new ModuleHolder(binding);
        this.stateHelper.setEnabled(false);
    }
}
