/*
 * Reads and updates a store held in ev1, and writes back only when the transform gives a value
 * that differs from the current one.
 */
package unnamed

import androidx.datastore.core.CorruptionException

class DataStoreUpdate(
    private val store: ev1
) {

    suspend fun readVersions(dataRef: de7, versionRef: be7) {
        try {
            dataRef.a = store.i()
            versionRef.a = store.g().a()
        } catch (ex: CorruptionException) {
            versionRef.a = store.j(dataRef.a, true)
        }
    }

    suspend fun updateData(
        context: rk1,
        transform: Function2<Any?, Any?, Any?>
    ): Any? {
        val curDataAndHash = ev1.f(store, true) as it1
        val newData = as3.T(context, lj(transform, curDataAndHash, null, 8))
        // A hash mismatch means the current value was changed in place by the transform; an equal
        // result skips the write.
        return if (curDataAndHash.b.hashCode() != curDataAndHash.c) {
            throw IllegalStateException(
                "Data in DataStore was mutated but DataStore is only compatible " +
                        "with Immutable types."
            )
        } else if (curDataAndHash.b == newData) {
            newData
        } else {
            store.j(newData, true)
            newData
        }
    }

}
