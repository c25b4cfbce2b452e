/*
 * When availability is signalled, the profile picture, smart lists and notebook configurations
 * sync run concurrently on the IO dispatcher, and the call suspends until all of them end. Losing
 * availability triggers nothing.
 */
package unnamed

import com.rb.rocketbook.cv.NotebookConfigurationsManager
import com.rb.rocketbook.manager.ProfilePictureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class NotebookConfigSync(
    val profilePictureManager: ProfilePictureManager,
    val smartListsManager: SmartListRepository,
    val notebookConfigurationsManager: NotebookConfigurationsManager,
) : SuspendCallback {

    override suspend fun onUnavailable() {}

    override suspend fun onAvailable() {
        // Each loader is typed as returning Any? so loaders with different return types fit in one
        // array; their results are discarded.
        val loaders = arrayOf<suspend () -> Any?>(
            { profilePictureManager.syncProfilePicture() },
            { smartListsManager.fetchAllLists() },
            { notebookConfigurationsManager.updateConfigurations() },
        )
        // Starts the loaders on the IO dispatcher, then waits for all of them
        withContext(Dispatchers.IO) { loaders.map { async { it() } } }.awaitAll()
    }
}
