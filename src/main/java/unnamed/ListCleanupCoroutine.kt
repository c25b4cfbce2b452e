package unnamed

import com.rb.rocketbook.ui.smartLists.DirectoryFragment

suspend fun DirectoryFragment.cleanupLists() {
    // Removing from idSet while walking outcomes is allowed because outcomes is a separate map,
    // built before any result is checked.
    val idSet = selectedSmartLists
    val outcomes = idSet.associate { id ->
        id to smartListsManager.deleteList(id)
    }

    outcomes.forEach { (id, result) ->
        if (result.isSuccess) {
            idSet.remove(id)
            analytics.track("List_Deleted", null, AnalyticsProvider.Mixpanel)
        }
    }

    // The first failure wins; otherwise the last result, or the set itself when there was nothing to process
    (outcomes.values.reduceOrNull { acc, next -> if (acc.isFailure) acc else next } ?: Result.success(idSet))
        .onSuccess {
            inSelectionMode = false
            selectedSmartLists.clear()
            updateFabAndToolbar()
            applyFilter()
        }
        .onFailure {
            SmartListRepository.showError(childFragmentManager, it)
        }
    // This filter refresh runs after both success and failure.
    applyFilter()
}
