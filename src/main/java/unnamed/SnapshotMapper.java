/*
 * Turns a list of Firestore query snapshots into model objects for FirestoreDocumentRepository,
 * with kind choosing the mapping. invoke builds a fresh mapper of the same kind, stores its second
 * argument as snapshots and its third as the continuation, and runs invokeSuspend at once.
 * invokeSuspend returns the finished list without suspending. Kind 0 keeps one result per
 * snapshot; kinds 1, 2 and the default drop snapshots that do not convert.
 */
package unnamed;

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.Source;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.Tag;
import com.rb.rocketbook.store.model.firestore.FirestoreDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SnapshotMapper extends SuspendLambda implements Function3 {

    /**
     * Selects the mapping in both invoke and invokeSuspend, and is copied unchanged into each new
     * mapper.
     */
    public final int kind;

    public final FirestoreDocumentRepository repository;

    /**
     * Set by invoke on the new instance just before invokeSuspend reads it; the first invoke
     * argument is ignored.
     */
    public List snapshots;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0: {
                // A new instance per call keeps concurrent invocations from sharing one snapshots
                // field.
                SnapshotMapper mapper = new SnapshotMapper(repository, (Continuation) p3, 0);

                mapper.snapshots = (List) p2;

                return mapper.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                SnapshotMapper mapper = new SnapshotMapper(repository, (Continuation) p3, 1);

                mapper.snapshots = (List) p2;

                return mapper.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                SnapshotMapper mapper = new SnapshotMapper(repository, (Continuation) p3, 2);

                mapper.snapshots = (List) p2;

                return mapper.invokeSuspend(Unit.INSTANCE);
            }
        }
        SnapshotMapper mapper = new SnapshotMapper(repository, (Continuation) p3, 3);

        mapper.snapshots = (List) p2;

        return mapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        FirestoreDocumentRepository repository = this.repository;
        switch (kind) {
            case 0: {
                // Rethrows if the resumed value carries a failure, before any snapshot is read.
                RuntimeUtils.throwOnFailure($result);

                Iterable querySnapshots = snapshots;

                // Presized through sizeOrDefault with 10 as its second argument. Each snapshot
                // adds exactly one entry, in input order, and the list is returned read-only.
                Collection destination = new ArrayList(CollectionSizeUtils.sizeOrDefault(querySnapshots, 10));

                for (Object querySnapshot : (Iterable) querySnapshots) {
                    QueryDocumentSnapshot doc = (QueryDocumentSnapshot) querySnapshot;

                    doc.getClass();

                    destination.add(FirestoreDocumentRepository.extractPageIds(repository, doc));
                }

                return CollectionSizeUtils.asReadOnlyList((List) destination);
            }
            case 1: {
                RuntimeUtils.throwOnFailure($result);

                Iterable<?> querySnapshots = snapshots;
                Collection pages = new ArrayList();

                for (Object obj : querySnapshots) {
                    QueryDocumentSnapshot doc = (QueryDocumentSnapshot) obj;
                    doc.getClass();
                    Page page = FirestoreDocumentRepository.toPage(repository, doc);
                    // Snapshots that toPage cannot turn into a Page are left out, so the result
                    // can be shorter than the input.
                    if (page != null) {
                        pages.add(page);
                    }
                }
                return pages;
            }
            case 2: {
                RuntimeUtils.throwOnFailure($result);

                Iterable querySnapshots = snapshots;

                Collection destination = new ArrayList();

                for (Object querySnapshot : querySnapshots) {
                    QueryDocumentSnapshot doc = (QueryDocumentSnapshot) querySnapshot;
                    doc.getClass();
                    Source cacheSource = FirestoreDocumentRepository.CACHE_SOURCE;
                    Pair pair = null;
                    // A pair is kept only when the snapshot yields a UUID and also deserializes to
                    // a FirestoreDocument; for three snapshots where one lacks a UUID, two pairs
                    // come back.
                    UUID uuid = FirestoreUtils.uuidFromSnapshot(doc);
                    if (uuid != null) {
                        FirestoreDocument docObj = (FirestoreDocument) doc.toObject(FirestoreDocument.class);
                        if (docObj != null) {
                            pair = new Pair(uuid, docObj);
                        }
                    }

                    if (pair != null) {
                        destination.add(pair);
                    }
                }

                return (List) destination;
            }
            default:
                RuntimeUtils.throwOnFailure($result);

                Iterable querySnapshots = snapshots;

                Collection destination = new ArrayList();

                for (Object querySnapshot : querySnapshots) {
                    QueryDocumentSnapshot doc = (QueryDocumentSnapshot) querySnapshot;

                    doc.getClass();

                    Tag tag = FirestoreDocumentRepository.toTag(repository, doc);

                    // Same filtering as the page case, using toTag instead.
                    if (tag != null) {
                        destination.add(tag);
                    }
                }

                return (List) destination;
        }
    }

    /**
     * Arity 3 matches the three arguments invoke receives.
     */
    public SnapshotMapper(FirestoreDocumentRepository repository, Continuation continuation2, int i) {
        super(3, continuation2);
        this.kind = i;
        this.repository = repository;
    }
}
