/*
 * Reads stored data and hands it to every pending task through a shared holder, so tasks can
 * replace the value. It then sets the sync flag under the session lock and returns the final
 * value, its hash and the stored version.
 */
package unnamed

class SyncContinuation(
    private val repository: LocalDataStore,
    private val listeners: ServiceHub
) {

    suspend fun invoke(): PositionedTarget {
        val sessionHandler = Ownership.createDisabled()
        val syncFlag = BooleanHolder()
        val fileID = ValueHolder<Any?>()
        val resultHeader = repository.readDataFromStorage(true)
        fileID.value = resultHeader.value
        val connectorData = CoroutineScopeHolder(sessionHandler, syncFlag, fileID, repository)
        val tasks = listeners.pendingTasks
        if (tasks != null) {
            for (task in tasks) {
                task.invoke(connectorData)
            }
        }
        // The list is cleared after running, so each pending task runs only once.
        listeners.pendingTasks = null
        sessionHandler.acquire()
        try {
            syncFlag.value = true
        } finally {
            sessionHandler.release(null)
        }
        val data = fileID.value
        // A null value gets a hash of 0.
        val dataHash = data?.hashCode() ?: 0
        return PositionedTarget(
            data,
            dataHash,
            repository.versionTracker().readVersion()
        )
    }
}
