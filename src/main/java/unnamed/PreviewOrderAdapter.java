/*
 * A RecyclerView adapter whose items are Page objects, compared through HistoryDiff. It creates
 * PreviewOrderView holders tied to the owning fragment and binds each page through the holder's
 * page adapter. It adds a long-click listener on every bind and clears the page adapter when a
 * holder is recycled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.preview.PreviewOrderFragment;

import java.util.Objects;
import androidx.recyclerview.widget.RecyclerView;

public final class PreviewOrderAdapter extends HistoryAdapter {

    public final PreviewOrderFragment fragment;

    public PreviewOrderAdapter(PreviewOrderFragment fragment) {
        super(HistoryDiff.create());
        this.fragment = fragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewOrderView(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent, fragment);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewBase, int position) {
        PreviewOrderView view = (PreviewOrderView) viewBase;
        // The cast assumes every item in the list is a Page.
        Page page = (Page) getItem(position);
        // A fresh long-click listener is attached on each bind, which replaces one left from the
        // page this holder showed before.
        view.pageAdapter.bind(page, null);
        ((PreviewOrderItemBinding) view.binding).pageView.setOnLongClickListener(new OnPageLongClickListener(view, 0));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        PreviewOrderView view = (PreviewOrderView) holder;
        // This undoes the bind from onBindViewHolder before the holder is reused for another
        // position.
        view.pageAdapter.clear();
    }
}
