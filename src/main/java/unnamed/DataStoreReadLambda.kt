/*
 * Suspending helpers that read or write a single preferences key in the storage's DataStore.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.google.firebase.datastorage.JavaDataStorage
import kotlinx.coroutines.flow.firstOrNull

suspend fun <T> JavaDataStorage.DataStoreReadLambda(key: Preferences.Key<T>, default: T): T {
    // Takes only the current snapshot of the data flow instead of collecting further updates.
    val data = dataStore.data.firstOrNull()

    // A missing snapshot or an absent key both yield the default.
    return data?.get(key) ?: default
}

suspend fun <T> JavaDataStorage.DataStoreWriteLambda(key: Preferences.Key<T>, value: T): Preferences {
    // edit runs the change in one transaction and returns the resulting Preferences.
    return dataStore.edit { it[key] = value }
}
