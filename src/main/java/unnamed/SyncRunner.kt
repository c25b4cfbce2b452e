/*
 * Reacts to availability callbacks and does nothing when unavailable. When available with a
 * logged-in user, it syncs book versions, loads preferences on the IO dispatcher, loads
 * experiments and finally saves the destination store, strictly in that order.
 */
package unnamed

import com.rb.rocketbook.manager.ExperimentsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncRunner(
    private val fileStore: UserSession,
    private val noteWriter: PreferenceReader,
    private val backupManager: ExperimentsManager,
    private val finisher: DestinationStore,
) : SuspendCallback {

    override suspend fun onUnavailable(){

    }

    override suspend fun onAvailable() {
        if (!fileStore.isLoggedIn()) return
        fileStore.syncBookVersions()
        withContext(Dispatchers.IO) {
            noteWriter.load()
        }
        backupManager.loadExperiments()
        finisher.save()
    }
}
