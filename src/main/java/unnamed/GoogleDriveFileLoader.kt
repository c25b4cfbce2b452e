/*
 * Fills a Drive folder node in a destination tree from one page of listed files. Each listed file
 * that is a shortcut is first swapped for its target by a blocking Drive get call on the IO
 * dispatcher. If that call fails, the file is logged and skipped. Every file that remains becomes
 * a FOLDER child of destination: its id and canAddChildren come from the resolved target, while
 * its name, path and group come from the listed file itself. Before a child is added, a HEADER
 * item for its group is inserted if one is not already there. The node is marked fetched after the
 * loop.
 */
package unnamed

import com.google.api.services.drive.model.FileList
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadFiles(
    list: FileList, fragment: GoogleDriveConfigurationFragment, destination: TreeItem
) {
    fragment.authenticating = false
    for (file in list.files) {
        var target = file
        val shortcutDetails = file.shortcutDetails
        if (shortcutDetails != null) {
            val driveClient = fragment.driveClient
            // The field mask limits the response to these fields. The child built below reads id
            // and capabilities.canAddChildren from the result.
            val getFile = driveClient.files().get(shortcutDetails.targetId)
                .setFields("id, name, capabilities/canAddChildren, shortcutDetails, ownedByMe, parents")

            // execute() is a blocking network call, so it runs on the IO dispatcher. runCatching
            // turns any thrown exception into a failed Result instead of ending the whole loop.
            val shortcutFileAttempt = withContext(Dispatchers.IO) {
                runCatching { getFile.execute() }
            }

            shortcutFileAttempt.exceptionOrNull()?.let { exception ->
                AppLog.e(
                    exception, "shortcut details error"
                )
            }

            // A shortcut whose target cannot be read adds no child and no header for this file.
            if (shortcutFileAttempt.isFailure) {
                continue
            }
            target = shortcutFileAttempt.getOrThrow()
        }

        val topLevel = destination.isRoot()
        val children = destination.children
        // Example: at the root, value "My Drive" and file "Notes" give "My Drive / Notes".
        // Elsewhere, value "My Drive / A" is cut to "My Drive" and gives "My Drive / Notes". A
        // value with no " / " is kept whole.
        val path = if (topLevel) {
            "${destination.value} / ${file.name}"
        } else {
            "${
                destination.value.substringBeforeLast(
                    " / ", destination.value
                )
            } / ${file.name}"
        }

        // The kind comes from the listed file, not from the shortcut target, and its ordinal is
        // used as the group.
        val kind = DriveFileTypeResolver.resolve(file, destination.isRoot())

        // Keeps at most one header per group per destination. Example: itemId "abc" with ordinal 2
        // gives the header id "abc/<HEADER_2>".
        if (children.none {
                it.type == TreeDestinationConfigurationFragment.Type.HEADER && it.group == kind.ordinal
            }) {
            children.add(
                TreeItem(
                    "${destination.itemId}/<HEADER_${kind.ordinal}>",
                    TreeDestinationConfigurationFragment.Type.HEADER,
                    value = "",
                    name = fragment.getString(kind.labelRes),
                    group = kind.ordinal,
                    parent = destination.itemId
                )
            )
        }

        val child = TreeItem(
            target.id,
            TreeDestinationConfigurationFragment.Type.FOLDER,
            value = path,
            name = file.name,
            group = kind.ordinal,
            parent = destination.itemId,
            canAddChildren = target.capabilities.canAddChildren
        )

        if (target.capabilities.canAddChildren) {
            fragment.addCreateFolderAction(child)
        }

        TreeItemComparator.addChild(destination, child)
    }

    // Set even when some shortcuts were skipped above.
    destination.fetched = true
}
