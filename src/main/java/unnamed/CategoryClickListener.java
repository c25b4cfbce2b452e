/*
 * Maps the id given at construction to one of several CategoryFragment click actions, so a single
 * listener class serves several buttons. Id 0 opens the list chooser, 1 toggles edit mode and
 * saves a changed item order when leaving it, 2 starts a scan through the host HomeActivity, 3
 * navigates back, and any other id opens the list actions dialog. The reorder path reads listItems
 * under its lock, renumbers priorities, compares the result with the selected list's stored items
 * and only then launches an asynchronous save.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.model.SmartListItem;
import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

public final class CategoryClickListener implements android.view.View.OnClickListener {
    public final int actionId;
    public final CategoryFragment fragment;

    public CategoryClickListener(CategoryFragment categoryFragment, int i) {
        this.actionId = i;
        this.fragment = categoryFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        List<SmartListItem> itemsSnapshot;
        CategoryFragment categoryFragment = this.fragment;
        switch (this.actionId) {
            case 0:
                CategoryFragment.showChooseListDialog(categoryFragment);
                return;
            case 1:
                // Leaving edit mode is the moment the user's reordering gets saved; entering it
                // saves nothing.
                if (categoryFragment.inEditMode) {
                    String selectedListId = categoryFragment.getSelectedListId();
                    if (selectedListId != null) {
                        ArrayList arrayList = categoryFragment.listItems;
                        // Copying under the list's own lock gives a stable snapshot, so later
                        // changes to listItems cannot affect the loop or the save.
                        synchronized (arrayList) {
                            itemsSnapshot = CollectionsHelper.toList(arrayList);
                        }
                        // Priorities count down from the list size, so the top item ranks highest:
                        // three items get 3, 2 and 1.
                        int size = itemsSnapshot.size();
                        for (SmartListItem smartListItem : itemsSnapshot) {
                            smartListItem.setPriority(size);
                            size--;
                        }
                        SmartList selectedList = categoryFragment.getSelectedList();
                        List<SmartListItem> items = selectedList != null ? selectedList.getItems() : null;
                        // A list without items is compared as an empty list. If the order has not
                        // changed, no save is launched.
                        if (!EqualityUtils.areEqual(items == null ? EmptyItems.INSTANCE : items, itemsSnapshot)) {
                            categoryFragment.launchWhenCreated(true, new SaveItemOrderBlock(2, null, categoryFragment, itemsSnapshot, selectedListId));
                        }
                    }
                }
                // The mode flips on every click, including when no list is selected and nothing
                // was saved.
                categoryFragment.inEditMode = !categoryFragment.inEditMode;
                categoryFragment.updateEditModeIcon();
                categoryFragment.updateListItems();
                return;
            case 2:
                int requestCode = HomeActivity.defaultRequestCode;
                androidx.fragment.app.FragmentActivity activity = categoryFragment.getActivity();
                // Scanning is started only when the fragment sits in a HomeActivity; in any other
                // host the click does nothing.
                HomeActivity homeActivity = activity instanceof HomeActivity ? (HomeActivity) activity : null;
                if (homeActivity != null) {
                    homeActivity.launchScan(true);
                }
                return;
            case 3:
                categoryFragment.navigateBack();
                return;
            default:
                CategoryFragment.showListActionsDialog(categoryFragment);
                return;
        }
    }
}
