/*
 * Updates the history screen's views from observed values. One class is created per value stream,
 * and the int id passed to the constructor picks which branch of accept runs. Each branch casts
 * the incoming object to the type its stream carries: a Boolean, an Integer, a ValuePair or a Set
 * of strings. It then updates the fragment's binding views, its adapter or its back-press
 * callback. Every branch reads the fragment's binding, so accept must run only while that binding
 * exists. The list branch shares the fragment's pendingRestoreBundle and clears it the first time
 * a non-empty list arrives.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.history.HistoryFragment;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Reacts to the values observed by a {@link HistoryFragment}; {@code id} selects which value is handled. */
public final class HistoryObserver implements ValueCallback {
    /**
     * Selects the branch in accept. Ids 0 to 5 have their own case, and any other value falls to
     * the default case, which expects a Set of icon names.
     */
    public final int id;
    public final HistoryFragment fragment;

    public HistoryObserver(HistoryFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object t) {
        switch (this.id) {
            case 0: {
                // Case 0 takes a Boolean. True enables the back-press callback and swaps the
                // toolbar's more button to the close icon. False disables the callback and
                // restores the more icon.
                this.fragment.backPressCallback.setEnabled(((Boolean) t).booleanValue());
                ((HistoryBinding) this.fragment.binding).toolbar.setMoreButtonIcon(((Boolean) t).booleanValue() ? R.drawable.ic_close : R.drawable.toolbar_more);
                return;
            }
            case 1: {
                View view = ((HistoryBinding) this.fragment.binding).recyclerView;
                // Case 1 takes an Integer and uses it only as the list's bottom padding, keeping
                // the other three sides. For example, 48 leaves left, top and right as they were
                // and sets bottom to 48.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), ((Integer) t).intValue());
                return;
            }
            case 2: {
                int bottomPadding = ((Integer) t).intValue();
                // The multi-scan bar gets the observed inset plus 8dp from dpToPx. For example, if
                // dpToPx returns 16, an inset of 100 gives 116 bottom padding.
                int extraPadding = Dimensions.dpToPx(this.fragment.binding, 8.0f);
                LinearLayout root = (LinearLayout) ((HistoryBinding) this.fragment.binding).multiScanMode.root;
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomPadding + extraPadding);
                return;
            }
            case 3: {
                // Case 3 takes a pair: the new item list, and a flag that asks for the adapter to
                // be cleared before the list is submitted.
                ValuePair pair = (ValuePair) t;
                LayoutStateRestorer restoreState;
                List list = (List) pair.first;
                boolean clearFirst = ((Boolean) pair.second).booleanValue();
                RecyclerView.LayoutManager layoutManager = ((HistoryBinding) this.fragment.binding).recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    Parcelable state;
                    // An empty list keeps the layout manager's current state. For a non-empty
                    // list, a state saved in the pending bundle wins, but only once: the bundle
                    // field is nulled before it is read, so later lists fall back to the live
                    // state.
                    if (list.isEmpty()) {
                        state = layoutManager.onSaveInstanceState();
                    } else {
                        Bundle pending = this.fragment.pendingRestoreBundle;
                        if (pending != null) {
                            this.fragment.pendingRestoreBundle = null;
                            // If the bundle has no Parcelable under this key, the layout manager's
                            // current state is used instead.
                            Parcelable restored = BundleUtils.getParcelable(pending, "pendingItemsRestore", KClassLookup.factory.classOf(Parcelable.class));
                            if (restored != null) {
                                state = restored;
                            } else {
                                state = layoutManager.onSaveInstanceState();
                            }
                        } else {
                            state = layoutManager.onSaveInstanceState();
                        }
                    }
                    // The chosen state goes to submitItems along with the list. With no layout
                    // manager, null is passed and no state travels with the list.
                    restoreState = new LayoutStateRestorer(layoutManager, state, 0);
                } else {
                    restoreState = null;
                }
                if (clearFirst) {
                    // When the flag is set, replaceItems receives null before the new list is
                    // submitted.
                    this.fragment.adapter.replaceItems(null);
                }
                this.fragment.adapter.submitItems(list, restoreState);
                list.size();
                // The multi-scan bar is refreshed after every list update. It shows only while
                // multi-scan is on and at least one document is selected. Its second action is
                // enabled and fully opaque only when more than one item is selected, and sits at
                // alpha 0.3 otherwise.
                boolean multiScanInactive = !((Boolean) this.fragment.multiScanSelector.enabled.state.getValue());
                if (!multiScanInactive) {
                    Collection selectedDocuments = this.fragment.getSelectedDocuments(false);
                    boolean multipleSelected = this.fragment.multiScanSelector.selection.size() > 1;
                    HistoryBinding binding = (HistoryBinding) this.fragment.binding;
                    if (binding != null) {
                        DestinationSettingViewBinding destinationSettingViewBinding = binding.multiScanMode;
                        LinearLayout root = (LinearLayout) destinationSettingViewBinding.root;
                        LinearLayout secondText = (LinearLayout) destinationSettingViewBinding.secondText;
                        // 0 and 8 are View.VISIBLE and View.GONE, as in every visibility call
                        // here.
                        root.setVisibility(!selectedDocuments.isEmpty() ? 0 : 8);
                        secondText.setEnabled(multipleSelected);
                        secondText.setAlpha(multipleSelected ? 1.0f : 0.3f);
                    }
                } else {
                    HistoryBinding binding = (HistoryBinding) this.fragment.binding;
                    LinearLayout root = binding != null ? (LinearLayout) binding.multiScanMode.root : null;
                    if (root != null) {
                        root.setVisibility(8);
                    }
                }
                return;
            }
            case 4: {
                ValuePair pair = (ValuePair) t;
                // Case 4 takes a pair (no items, loading), and the two flags together decide which
                // of the list, no-results, empty and loading views show.
                boolean noItems = ((Boolean) pair.first).booleanValue();
                boolean loading = ((Boolean) pair.second).booleanValue();
                String query = (String) this.fragment.getHistoryViewModel().searchQuery.getValue();
                boolean filtered;
                // A non-empty search query counts as filtered. When the query is null or empty,
                // any selected tag counts as filtered instead.
                if (query == null || query.length() == 0) {
                    filtered = !this.fragment.tagFilterAdapter.selectedTags.isEmpty();
                } else {
                    filtered = true;
                }
                // With no items and not loading, the no-results view shows when filtered and the
                // empty view shows otherwise. For example, (true, false) with query "a" shows
                // no-results. The list is visible whenever there are items, whatever loading says.
                boolean showEmpty = noItems && !loading;
                ((ConstraintLayout) ((HistoryBinding) this.fragment.binding).noResultsView.root).setVisibility(showEmpty && filtered ? 0 : 8);
                ((ConstraintLayout) ((HistoryBinding) this.fragment.binding).emptyView.root).setVisibility(showEmpty && !filtered ? 0 : 8);
                ((HistoryBinding) this.fragment.binding).recyclerView.setVisibility(!noItems ? 0 : 8);
                // The loading container and its indicator show only while there are no items and
                // loading is still true. In every other case the indicator is hidden.
                boolean showLoading = noItems && loading;
                ((HistoryBinding) this.fragment.binding).loadingContainer.setVisibility(showLoading ? 0 : 8);
                if (showLoading) {
                    LoadingViews.showIndicator(((HistoryBinding) this.fragment.binding).loadingIndicator);
                } else {
                    LoadingViews.hideIndicator(((HistoryBinding) this.fragment.binding).loadingIndicator);
                }
                // The postponed enter transition starts here only when there are no items. With
                // items, this branch leaves it alone.
                if (noItems) {
                    this.fragment.startPostponedEnterTransition();
                }
                return;
            }
            case 5: {
                // Case 5 takes a Set of strings. For example, {""} hides the filter button and
                // {"", "x"} shows it.
                Set set = (Set) t;
                View filterButton = ((HistoryBinding) this.fragment.binding).filterButton;
                int visibility = 8;
                // Shown only when at least one non-empty value is present
                if (!set.isEmpty()) {
                    Iterator iterator = set.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (((String) iterator.next()).length() > 0) {
                            visibility = 0;
                            break;
                        }
                    }
                }
                filterButton.setVisibility(visibility);
                return;
            }
            default: {
                // The default case takes the set of selected icon names. A non-empty set activates
                // the filter button and shows the icon row. Each icon shows only when its exact
                // name is in the set, and the empty string maps to the empty icon.
                Set set = (Set) t;
                ((HistoryBinding) this.fragment.binding).filterButton.setActivated(!set.isEmpty());
                IconOptionsBinding iconOptionsBinding = ((HistoryBinding) this.fragment.binding).iconOptions;
                ((LinearLayout) iconOptionsBinding.root).setVisibility(!set.isEmpty() ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.rocketIcon).setVisibility(set.contains("Rocket") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.diamondIcon).setVisibility(set.contains("Diamond") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.appleIcon).setVisibility(set.contains("Apple") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.bellIcon).setVisibility(set.contains("Bell") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.cloverIcon).setVisibility(set.contains("Clover") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.starIcon).setVisibility(set.contains("Star") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.horseshoeIcon).setVisibility(set.contains("Horseshoe") ? 0 : 8);
                ((AppCompatImageView) iconOptionsBinding.emptyIcon).setVisibility(set.contains("") ? 0 : 8);
                return;
            }
        }
    }
}
