/*
 * Sends one added, removed or moved event to every listener of the owner's delegate store, with
 * caseId choosing the event. Cases 0 and 1 pass three key sets. Every other case passes a UUID and
 * two locations.
 */
package unnamed

import com.rb.rocketbook.store.model.Location
import java.util.UUID

class ForEachStoreLambda(
    private val owner: DelegatingSyncStore,
    private val keysA: Any?,
    private val keysB: Any?,
    private val keysC: Any?,
    private val caseId: Int
) {
    // Notifies every listener; a failing listener does not stop the others
    suspend fun invoke() {
        when (caseId) {
            0 -> (owner.delegate as SyncListenerStore).listeners().forEach {
                // The casts run inside runCatching, so an argument of the wrong type fails for
                // each listener separately and nothing is thrown to the caller.
                runCatching { it.notifyAdded(keysA as Set<String>, keysB as Set<String>, keysC as Set<String>) }
            }

            1 -> (owner.delegate as SyncListenerStore).listeners().forEach {
                runCatching { it.notifyRemoved(keysA as Set<String>, keysB as Set<String>, keysC as Set<String>) }
            }

            else -> (owner.delegate as SyncListenerStore).listeners().forEach {
                runCatching { it.notifyMoved(keysA as UUID, keysB as Location, keysC as Location) }
            }
        }
    }
}
