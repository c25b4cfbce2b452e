package unnamed;

import com.rb.rocketbook.store.model.Page;

public final class PageDiffCallback extends fb2 {
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        Page oldPage = (Page) oldItem;
        Page newPage = (Page) newItem;
        // Two pages count as equal here only when both unique filename and info match.
        return do9.g(oldPage.getUniqueFilename(), newPage.getUniqueFilename()) && do9.g(oldPage.getInfo(), newPage.getInfo());
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
        Page oldPage = (Page) oldItem;
        Page newPage = (Page) newItem;
        // Only the ids are compared here.
        return do9.g(oldPage.getId(), newPage.getId());
    }
}
