/*
 * View holder for one page row, wiring the row's binding to a tag state controller and to a
 * preview menu controller that reports back to HomeFragment.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.home.main.HomeFragment;
import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder {

    public final PageOwnerBase owner;

    public final HomeFragment fragment;

    public final ModuleHolder stateController;

    public final PageMenuController menuController;

    public final HistoryItemBinding binding;

    /**
     * Null until assigned elsewhere, since the constructor leaves it unset.
     */
    public Boolean selected;

    public PageViewHolder(PageOwner pageOwner, HomeFragment homeFragment, HistoryItemBinding binding) {
        super(binding.rootLayout);

        // getClass calls make a null owner or fragment fail at construction.
        pageOwner.getClass();
        homeFragment.getClass();
        View rootLayout = binding.rootLayout;
        this.owner = pageOwner;
        this.fragment = homeFragment;
        this.binding = binding;
        this.stateController = new ModuleHolder(binding.tagBinding);
        this.stateController.setActive(false);
        HomeFragment homeFragment2 = this.fragment;
        // The preview controller gets the preview view, a style built from the shimmer and loading
        // indicator, and three callbacks bound to the fragment's updateInfo, processImage and
        // getImage.
        this.menuController = new PageMenuController(binding.preview, false, new PageStyle(binding.previewShimmer, binding.loadingIndicator, false), new FunctionReferenceAdapter(1, homeFragment2, HomeFragment.class, "updateInfo", "updateInfo(Lcom/rb/rocketbook/store/model/Page;)V", 0, 29), new PageActionHandler(1, this.fragment, HomeFragment.class, "processImage", "processImage(Lcom/rb/rocketbook/store/model/Page;)V", 0, 0), new PageActionHandler(1, this.fragment, HomeFragment.class, "getImage", "getImage(Lcom/rb/rocketbook/store/model/Page;)Ljava/io/File;", 0, 1));

        rootLayout.setLongClickable(true);
    }
}
