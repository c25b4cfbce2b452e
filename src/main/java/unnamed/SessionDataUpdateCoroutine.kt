/*
 * Transforms SessionData in one of two ways selected by type. Type 0 only replaces the second
 * field with the repository's current time; any other type recomputes session state. On that path,
 * a cold start rebuilds the process data map and drops the previous details before generating a
 * new session. An expired session also generates a new one, seeded with the old details, while a
 * stale process only updates the process data map. A new session is published and reported to the
 * process data manager, then returned with a null second field.
 */
package unnamed

import com.google.firebase.sessions.ProcessData
import com.google.firebase.sessions.SessionData
import com.google.firebase.sessions.SessionDetails
import com.google.firebase.sessions.SharedSessionRepositoryImpl

class SessionDataUpdateCoroutine(
    val repository: SharedSessionRepositoryImpl,
    val type: Int
) : suspend (SessionData) -> SessionData {

    override suspend fun invoke(sessionData: SessionData): SessionData {
        if (type == 0) {
            return sessionData.copy(
                sessionData.sessionDetails,
                repository.timeProvider.currentTime(),
                sessionData.processDataMap
            )
        }
        val data = sessionData
        val repositoryImpl: SharedSessionRepositoryImpl = repository
        val isSessionExpired: Boolean = repositoryImpl.isSessionExpired(data)
        val isColdStart: Boolean = repositoryImpl.isColdStart(data)
        val isMyProcessStale: Boolean = repositoryImpl.isMyProcessStale(data)
        val processDataMap: Map<String, ProcessData> =
            if (isColdStart) {
                repositoryImpl.processDataManager.generateProcessDataMap()
            } else if (isMyProcessStale) {
                repositoryImpl.processDataManager.updateProcessDataMap(data.processDataMap)
            } else {
                data.processDataMap
            }
        // On a cold start generateNewSession receives null instead of the previous details.
        val sessionDetails: SessionDetails? = if (isColdStart) null else data.sessionDetails
        if (isSessionExpired || isColdStart) {
            val newSession: SessionDetails =
                repositoryImpl.sessionGenerator.generateNewSession(sessionDetails)
            repositoryImpl.sessionFirelogPublisher.mayLogSession(newSession)
            repositoryImpl.processDataManager.onSessionGenerated()
            return data.copy(newSession, null, processDataMap)
        } else if (isMyProcessStale) {
            return data.copy(
                processDataMap = repositoryImpl.processDataManager.updateProcessDataMap(
                    processDataMap
                )
            )
        }
        return data
    }
}
