/*
 * Suspending helpers over the session-configs DataStore: one keeps copying each emitted value into
 * the atomic reference, and the other reads just one value.
 */
package unnamed

import com.google.firebase.sessions.settings.SettingsCacheImpl
import kotlinx.coroutines.flow.first

suspend fun SettingsCacheImpl.collectSessionConfigs() {
    sessionConfigsDataStore.data.collect { sessionConfigsAtomicReference.set(it) }
}

suspend fun SettingsCacheImpl.readSessionConfigs() =
    sessionConfigsDataStore.data.first()
