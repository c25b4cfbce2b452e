package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment

/**
 * TreeItem with its defaults by name, as the configuration screens build their rows (the Kotlin
 * data class's constructor, whose defaults the Java TreeItem's bitmask constructor spells out):
 * no extra, the folder icon, order and group -1, unfetched, browsable and selectable, and its own
 * id as parent (a root).
 */
fun TreeItem(
    itemId: String,
    type: TreeDestinationConfigurationFragment.Type,
    extra: String? = null,
    value: String,
    displayValue: CharSequence,
    folderIcon: Int = R.drawable.folder_icon,
    order: Int = -1,
    group: Int = -1,
    fetched: Boolean = false,
    browsable: Boolean = true,
    selectable: Boolean = true,
    parentId: String = itemId,
): TreeItem = TreeItem(itemId, type, extra, value, displayValue, folderIcon, order, group, fetched, browsable, selectable, parentId, 0)
