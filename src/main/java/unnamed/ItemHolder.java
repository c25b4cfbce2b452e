package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of CategoryFragment's list (MultiViewTypeAdapter role 0); itemViewType is the row type it was
 * created for: 0 an item (SmartListPresenter), 1 the trailing row (CategoryHeaderHolder).
 */
public abstract class ItemHolder extends RecyclerView.ViewHolder {
    public final int itemViewType;

    public ItemHolder(View itemView, int itemViewType) {
        super(itemView);
        this.itemViewType = itemViewType;
    }
}
