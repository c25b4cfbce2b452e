package unnamed

class SetSyncTask(
    private val mode: Int,
    private val syncRepository: SyncRepository,
    private val id: Set<*>,
    private val id2: Set<*>,
    private val id3: Set<*>
) {
    suspend fun run() {
        // Mode 0 runs syncSets, and any other value runs resyncSets.
        if (mode == 0) syncRepository.syncSets(id, id2, id3) else syncRepository.resyncSets(id, id2, id3)
    }
}
