package unnamed

import com.rb.rocketbook.cv.NotebookConfigurationsManager
import com.rb.rocketbook.manager.ProfilePictureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class NotebookConfigSync(
    val profilePictureManager: ProfilePictureManager,
    val smartListsManager: SmartListsManager,
    val notebookConfigurationsManager: NotebookConfigurationsManager,
) : SyncTask {

    override suspend fun onCleanup() {}

    /**
     * Returns only after all three loaders finish; awaitAll rethrows the first failure.
     */
    override suspend fun syncConfigurations() {
        // One loader per index from 0 to 2; a new loader needs its own index here.
        val loaders = arrayOf<Function2<*, *, *>>(
            ConfigLoadLambda(this, null, 0),
            ConfigLoadLambda(this, null, 1),
            ConfigLoadLambda(this, null, 2),
        )
        // Starts the loaders on the IO dispatcher, then waits for all of them
        withContext(Dispatchers.IO, ParallelLoadLambda(loaders, null, 4)).awaitAll()
    }
}
