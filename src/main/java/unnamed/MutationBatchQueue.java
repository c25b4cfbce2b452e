/*
 * Contract for a store of Firestore mutation batches. Batches can be created, found by id or by
 * the document keys they touch, walked in order after a given id, acknowledged with a stream
 * token, or removed. The store also keeps the last stream token and offers a consistency check.
 */
package unnamed;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.mutation.MutationBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface MutationBatchQueue {

    void checkConsistency();

    void setLastStreamToken(ByteBlock streamToken);

    ArrayList getBatchesForKeys(Set keys);

    MutationBatch createBatch(Timestamp localWriteTime, ArrayList baseMutations,
                              List mutations);

    MutationBatch lookupBatch(int batchId);

    int getNextBatchId();

    MutationBatch getNextBatchAfter(int batchId);

    void removeBatch(MutationBatch mutationBatch);

    List getAllBatches();

    void acknowledgeBatch(MutationBatch batch, ByteBlock streamToken);

    void start();

    ByteBlock getLastStreamToken();
}
