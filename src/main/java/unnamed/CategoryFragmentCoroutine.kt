/*
 * Dispatches to CategoryFragment: case 0 reports the named list as deleted, any other case opens
 * it.
 */
package unnamed

import com.rb.rocketbook.ui.smartLists.CategoryFragment

internal suspend fun CategoryFragmentCoroutine(fragment: CategoryFragment, name: String, caseIndex: Int) {
    when (caseIndex) {
        0 -> CategoryFragment.onListDeleted(fragment, name)
        else -> CategoryFragment.openCreatedList(fragment, name)
    }
}
