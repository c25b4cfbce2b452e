package unnamed

import java.util.UUID

class SetSyncTask(
    private val mode: Int,
    private val syncRepository: SyncRepository,
    private val id: Set<UUID>,
    private val id2: Set<UUID>,
    private val id3: Set<UUID>
) {
    suspend fun run() {
        // Mode 0 runs syncSets, and any other value runs resyncSets.
        // (syncSets and resyncSets are SyncRepository's two three-set observers: the document sets and the page sets.)
        if (mode == 0) syncRepository.onPagesRemoved(id, id2, id3) else syncRepository.onPagesModified(id, id2, id3)
    }
}
