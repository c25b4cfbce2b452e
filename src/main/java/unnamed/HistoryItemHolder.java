/*
 * RecyclerView holder for one history item: it wires the item binding to a ModuleHolder over its
 * tag binding and to a PageMenuController over the preview, whose three callbacks name methods of
 * the HistoryFragment passed in.
 */
package unnamed;

import com.rb.rocketbook.ui.home.history.HistoryFragment;
import androidx.recyclerview.widget.RecyclerView;

public final class HistoryItemHolder extends RecyclerView.ViewHolder {

    /**
     * A nullable flag that the constructor never sets, so it starts as null.
     */
    public Boolean autoRefresh;

    public final FallbackDateFormatter adapterHelper;

    public final HistoryFragment fragment;

    public final HistoryItemBinding item;

    public final TagFilterState binding;

    public final PageMenuController dragCallback;

    public final ModuleHolder selectionState;

    public HistoryItemHolder(TagFilterState binding, HistoryAdapterHelper adapterHelper, HistoryFragment fragment, HistoryItemBinding item) {
        super(item.getRoot());
        this.binding = binding;
        this.adapterHelper = adapterHelper;
        this.fragment = fragment;
        this.item = item;
        this.selectionState = new ModuleHolder(item.tagBinding);
        // Starts disabled; nothing in this class turns it on.
        this.selectionState.setEnabled(false);
        PageStyle pageStyle = new PageStyle(item.previewShimmer, item.loadingIndicator, false);

        // Each HistoryPage2 names a HistoryFragment method by its name and JVM descriptor; the
        // descriptors show updateInfo and processImage taking a Page and returning nothing, and
        // getImage returning a File.
        HistoryPage2 updateInfo = new HistoryPage2(1, fragment, HistoryFragment.class, "updateInfo", "updateInfo(Lcom/rb/rocketbook/store/model/Page;)V", 0, 25);
        HistoryPage2 processImagee = new HistoryPage2(1, fragment, HistoryFragment.class, "processImage", "processImage(Lcom/rb/rocketbook/store/model/Page;)V", 0, 26);
        HistoryPage2 getImagee = new HistoryPage2(1, fragment, HistoryFragment.class, "getImage", "getImage(Lcom/rb/rocketbook/store/model/Page;)Ljava/io/File;", 0, 27);

        this.dragCallback = new PageMenuController(item.preview, false, pageStyle, updateInfo, processImagee, getImagee);
        this.item.getRoot().setLongClickable(true);
    }
}
