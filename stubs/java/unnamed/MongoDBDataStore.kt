package unnamed

import android.content.Context

// Stands in for the Realm (MongoDB Device Sync) data store that AppInitializer starts when it is
// enabled, and for the migrations out of the Realm stores. Realm's served libraries ship only
// Android (bionic) builds of their native code, which load on no desktop JVM (README), so here the
// store is never enabled, no Realm store exists to migrate from, and startup takes the legacy
// storage sync (DestinationStore.startSync).

/** How the data store's sync is set up; StartupActivity passes its own. */
interface DataStoreConfig

object DefaultDataStoreConfig : DataStoreConfig

class MongoDBDataStore {
    fun isEnabled(): Boolean = false

    fun init() {}
}

class DataStoreSync(val context: Context, val config: DataStoreConfig, val onChange: () -> Unit) {
    suspend fun start(storage: DestinationStore, logger: StartupLogger) {}
}

class MigrationManager {
    suspend fun runMigrations() {}
}
