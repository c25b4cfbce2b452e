/*
 * DiffUtil callback for Page lists: two pages are the same item when their ids match, and have the
 * same contents when both unique filename and info match.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

import com.rb.rocketbook.store.model.Page;

public final class PageDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        Page oldPage = (Page) oldItem;
        Page newPage = (Page) newItem;
        // Intrinsics.areEqual treats two nulls as equal, so pages with both values null count as
        // unchanged.
        return Intrinsics.areEqual(oldPage.getUniqueFilename(), newPage.getUniqueFilename()) && Intrinsics.areEqual(oldPage.getInfo(), newPage.getInfo());
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        Page oldPage = (Page) oldItem;
        Page newPage = (Page) newItem;
        return Intrinsics.areEqual(oldPage.getId(), newPage.getId());
    }
}
