/*
 * Converts a Firestore query snapshot into page ids, pages, (UUID, document) pairs or tags. Each
 * method maps a small snapshot inline in the calling coroutine. A larger one is split into windows
 * that go to SnapshotBatchMapper on the work scope, and the batch results are then awaited and
 * flattened into one list.
 */
package unnamed

import com.google.firebase.firestore.QuerySnapshot
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.store.model.firestore.FirestoreDocument
import java.util.UUID

// Snapshots of more than 50 documents are mapped in parallel batches of 50.
class FirestoreSnapshotMapper(
    private val scope: WorkScope,
    private val snapshot: QuerySnapshot,
    private val mapper: FirestoreDocumentRepository,
) {
    suspend fun pageIds(): List<String> {
        // Exactly 50 documents still take the inline path, while 51 go to batches.
        if (snapshot.size() <= 50) {
            return snapshot.map { mapper.extractPageIds(it) }.flatten()
        }
        // The last constructor argument picks the conversion: 0 here, 1 for pages, 2 for UUID
        // pairs and 3 for tags.
        val batches = scope.launchBatches(snapshot.windowedBatches(50, 50), SnapshotBatchMapper(mapper, null, 0))
        return batches.awaitResults().flatten()
    }

    suspend fun pages(): List<Page> {
        if (snapshot.size() <= 50) {
            return snapshot.mapNotNull { mapper.toPage(it) }
        }
        val batches = scope.launchBatches(snapshot.windowedBatches(50, 50), SnapshotBatchMapper(mapper, null, 1))
        return batches.awaitResults().flatten()
    }

    suspend fun uuidDocuments(): List<Pair<UUID, FirestoreDocument>> {
        if (snapshot.size() <= 50) {
            // A document is dropped when it has no UUID or will not convert, and toObject is not
            // called without a UUID.
            return snapshot.mapNotNull { document ->
                val uuid = document.uuidFromSnapshot()
                val payload = uuid?.let { document.toObject(FirestoreDocument::class.java) }
                if (uuid == null || payload == null) {
                    null
                } else {
                    uuid to payload
                }
            }
        }
        val batches = scope.launchBatches(snapshot.windowedBatches(50, 50), SnapshotBatchMapper(mapper, null, 2))
        return batches.awaitResults().flatten()
    }

    suspend fun tags(): List<Tag> {
        if (snapshot.size() <= 50) {
            return snapshot.mapNotNull { mapper.toTag(it) }
        }
        val batches = scope.launchBatches(snapshot.windowedBatches(50, 50), SnapshotBatchMapper(mapper, null, 3))
        return batches.awaitResults().flatten()
    }
}
