package unnamed

import com.rb.rocketbook.ui.smartLists.CategoryFragment

// Variant 0 adds an item to the category and tracks it on success; any other variant delegates to the fragment.
class CategoryAddItem(private val variant: Int, private val fragment: CategoryFragment, private val categoryName: String, private val itemName: String) {

    suspend operator fun invoke() {
        // Every non-zero variant, including negatives, takes the rename path.
        when (variant) {
            0 -> {
                val result = fragment.smartListsManager.addItem(categoryName, itemName)
                // A failed add is neither tracked nor reported here.
                if (result.isSuccess) {
                    fragment.analytics.track(
                        "List_Item_Add",
                        AnalyticsEvent().apply {
                            // The Add_Method property is sent only to Mixpanel, although the event
                            // itself goes to all providers.
                            add("Add_Method", "Manual", AnalyticsProvider.Mixpanel)
                        },
                        AnalyticsProvider.All
                    )
                }
            }
            else -> fragment.onListRenamed(categoryName, itemName)
        }
    }
}
