/*
 * Suspending helpers that delete or update one smart-list item through the fragment's manager,
 * logging an analytics event only when the call succeeds.
 */
package unnamed

import com.rb.rocketbook.model.SmartListItem
import com.rb.rocketbook.ui.smartLists.CategoryFragment

suspend fun deleteItem(fragment: CategoryFragment, name: String, item: SmartListItem) {
    fragment.smartListsManager.deleteItem(name, item.id).onSuccess {
        fragment.analytics.track("List_Item_Delete", null, AnalyticsProvider.Mixpanel)
    }
    // Detaching then reattaching the touch helper rebinds it to the items list; if the binding is
    // null, it stays detached.
    fragment.itemTouchHelper.attachToRecyclerView(null)
    fragment.binding?.let { fragment.itemTouchHelper.attachToRecyclerView(it.itemsList) }
}

suspend fun editItem(fragment: CategoryFragment, name: String, item: SmartListItem) {
    fragment.smartListsManager.updateItem(name, item).onSuccess {
        fragment.analytics.track("List_Item_Edit", null, AnalyticsProvider.Mixpanel)
    }
}
