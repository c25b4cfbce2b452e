/*
 * Routes the six SyncRepository callbacks through one of three behaviours chosen by the mode fixed
 * at construction. The delegate is typed Any and is cast per mode, so it must match the mode or
 * the cast throws ClassCastException. Mode 1 wraps each call's arguments and this store into a
 * coroutine object. Only applyChanges does work of its own in the forwarding mode: it splits
 * incoming ids against the store's cutoutUuids, rewrites icon documents, then forwards narrowed
 * sets.
 */
package unnamed

import com.rb.rocketbook.store.model.Location
import java.util.UUID

// Mode 0 only reports location changes, mode 1 runs each call on pd2.a,
// any other mode forwards to the observers of the wrapped DestinationStore.
class DelegatingSyncStore(
    @JvmField val delegate: Any,
    @JvmField val mode: Int,
) : SyncRepository {

    /**
     * The no-argument form always picks mode 1, so the casts used by the other modes never run for
     * it.
     */
    constructor() : this(DefaultSyncDelegate(1), 1)

    override suspend fun pushChanges(
        changedIds: Set<UUID>,
        removedIds: Set<UUID>,
    ) {
        when (mode) {
            0 -> {}

            // ProcessItemsCoroutine is shared with pushUpdates; this call passes 0 as the last
            // argument where pushUpdates passes 1.
            1 -> as3.T(
                pd2.a,
                ProcessItemsCoroutine(this, changedIds, removedIds, null, 0)
            )

            else -> {
                (delegate as DestinationStore)
                    .observers
                    .pushChanges(changedIds, removedIds)
            }
        }
    }

    override suspend fun pullChanges(
        freshIds: Set<UUID>,
        updatedIds: Set<UUID>,
        removedIds: Set<UUID>,
    ) {
        when (mode) {
            0 -> {}

            // ForEachStoreLambda is built by three callbacks with different last arguments: 1
            // here, 0 in applyChanges and 2 in updateLocation.
            1 -> as3.T(
                pd2.a,
                ForEachStoreLambda(this, freshIds, updatedIds, removedIds, null, 1)
            )

            else -> {
                (delegate as DestinationStore)
                    .observers
                    .pullChanges(freshIds, updatedIds, removedIds)
            }
        }
    }

    override suspend fun sync() {
        when (mode) {
            0 -> {}

            1 -> {
                as3.T(
                    pd2.a,
                    ScanToastCoroutine(this, null)
                )
            }

            else -> {
                (delegate as DestinationStore)
                    .observers
                    .sync()
            }
        }
    }

    override suspend fun updateLocation(
        id: UUID,
        oldLocation: Location,
        newLocation: Location,
    ) {
        when (mode) {
            0 -> {
                // A move into a loose location does nothing; only a move to a non-loose location
                // fills the event.
                if (newLocation.isLoose()) {
                    return
                }

                // Each of the three calls adds its data to the same AnalyticsEvent instance.
                val analytics = delegate as AnalyticsReporter
                val event = AnalyticsEvent()
                analytics.addScansInDevice(event)
                analytics.addScansInCloud(event)
                analytics.setUserProfile(event)
            }

            1 -> {
                as3.T(
                    pd2.a,
                    ForEachStoreLambda(this, id, oldLocation, newLocation, null, 2)
                )
            }

            else -> {}
        }
    }

    override suspend fun pushUpdates(
        changedIds: Set<UUID>,
        freshIds: Set<UUID>,
    ) {
        when (mode) {
            0 -> {}

            1 -> as3.T(
                pd2.a, ProcessItemsCoroutine(this, changedIds, freshIds, null, 1)
            )

            else -> {
                (delegate as DestinationStore)
                    .observers
                    .pushUpdates(changedIds, freshIds)
            }
        }
    }

    override suspend fun applyChanges(
        removedIds: Set<UUID>,
        freshIds: Set<UUID>,
        updatedIds: Set<UUID>,
    ) {
        when (mode) {
            0 -> {}

            1 -> {
                as3.T(
                    pd2.a,
                    ForEachStoreLambda(this, removedIds, freshIds, updatedIds, null, 0)
                )
            }

            else -> {
                val store = delegate as DestinationStore
                // Copies cutoutUuids under its own lock, so the filters below read a fixed
                // snapshot while other threads may still change the set.
                val snapshot = synchronized(store.cutoutUuids) {
                    nb1.G1(nb1.G1(store.cutoutUuids))
                }

                // Splits removals and updates by snapshot membership; for example removedIds {A,
                // B} with cutoutUuids {A} gives incomingDeletions {A}.
                val incomingDeletions = KeySet(
                    nb1.G1(removedIds.filter { snapshot.contains(it) })
                )

                val incomingUpdates = KeySet(
                    nb1.G1(updatedIds.filter { snapshot.contains(it) })
                )

                // The matched ids leave cutoutUuids here, so a later applyChanges no longer finds
                // them in its snapshot.
                synchronized(store.cutoutUuids) {
                    store.cutoutUuids.removeAll(incomingDeletions)
                    store.cutoutUuids.removeAll(incomingUpdates)
                }

                // Built from freshIds and both matched sets, and handed to observers in the slot
                // where freshIds would go.
                val mergedDeletions = KeySet(
                    nb1.G1(yq1.v(yq1.v(freshIds, incomingDeletions), incomingUpdates))
                )

                // The unmatched remainder: in the example above iconSelection is {B}, and
                // freshSelection keeps updatedIds absent from the snapshot.
                val iconSelection = KeySet(
                    nb1.G1(removedIds.filter { !incomingDeletions.keys.contains(it) })
                )

                val freshSelection = KeySet(
                    nb1.G1(updatedIds.filter { !incomingUpdates.keys.contains(it) })
                )

                // A fresh lock is registered with the store for the duration of the read.
                val registry = store.lockRegistry
                // Each change to activeLocks sits between mutex.d() and mutex.e(null), with
                // e(null) in finally so it runs even if add throws.
                val lock = au5.a()
                registry.mutex.d()
                try {
                    registry.activeLocks().add(lock)
                } finally {
                    registry.mutex.e(null)
                }

                // The outer finally removes the lock from activeLocks whether the read succeeds or
                // throws.
                val icons = try {
                    lock.d()
                    try {
                        store.iconDb.read(nb1.I1(iconSelection), QueryOptions(2, null, 7))
                    } finally {
                        lock.e(null)
                    }
                } finally {
                    registry.mutex.d()
                    try {
                        registry.activeLocks().remove(lock)
                    } finally {
                        registry.mutex.e(null)
                    }
                }

                // Icons read for iconSelection are written back before observers are told of the
                // change.
                store.iconDb.updateDocuments(icons)

                store.observers
                    .applyChanges(iconSelection, mergedDeletions, freshSelection)
            }
        }
    }
}
