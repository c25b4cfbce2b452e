/*
 * Counts the items of a Kotlin sequence by walking it. Also turns a Firestore document's id into a
 * UUID, returning null instead of throwing when the id is not UUID text.
 */
package unnamed;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Source;

import java.util.UUID;
import kotlin.Result.Failure;

public final class FirestoreUtils {
    public static long countDocuments(kotlin.sequences.Sequence<?> drawableStream) {
        Source source = FirestoreDocumentRepository.CACHE_SOURCE;
        // The sequence is consumed once. A sequence that can only be iterated once is spent
        // afterwards.
        java.util.Iterator<?> iterator = drawableStream.iterator();
        long j = 0;
        while (iterator.hasNext()) {
            iterator.next();
            j++;
        }
        return j;
    }

    public static UUID uuidFromSnapshot(DocumentSnapshot documentSnapshot) {
        documentSnapshot.getClass();
        String id = documentSnapshot.getId();
        id.getClass();
        return parseUuid(id);
    }

    public static UUID parseUuid(String value) {
        value.getClass();
        Object result;
        try {
            result = UUID.fromString(value);
        } catch (Throwable error) {
            result = new Failure(error);
        }
        return (UUID) (result instanceof Failure ? null : result);
    }
}
