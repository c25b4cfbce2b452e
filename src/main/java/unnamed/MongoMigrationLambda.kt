/*
 * Dispatches on caseIndex. Case 0 runs a MongoMigrationLambda with a start mode and a callback.
 * Any other case syncs the initializer's MongoDB data store into its destination store and records
 * the outcome on the tracker. Failures other than cancellation are caught, logged and recorded, so
 * that branch returns Unit whether the sync succeeds or not.
 */
package unnamed

import java.util.concurrent.CancellationException

internal suspend fun mongoMigrationLambda(caseIndex: Int, owner: Any, target: Any, callback: Any): Any? {
    var outcome: Any?
    if (caseIndex == 0) {
        val runner: MongoMigrationLambda = owner as MongoMigrationLambda
        outcome = runner.execute(target as StartMode, callback as Function2<*, *, *>)
    } else {
        val description: InitializationTracker = callback as InitializationTracker
        val initializer: AppInitializer = target as AppInitializer
        val store: DestinationStore = initializer.storage
        val migrator: DataMigrator = owner as DataMigrator
        val result: Result<*> = runCatching {
            val dataStore: MongoDBDataStore = initializer.dataStore
            migrator.sync(dataStore, store)
        }
        val error: Throwable? = result.exceptionOrNull()
        // Cancellation is rethrown because runCatching would otherwise swallow coroutine
        // cancellation.
        if (error is CancellationException) {
            throw error
        }
        if (error == null) {
            (store as DestinationStoreImpl).cleaning.set(true)
            CommonUtils.applyOptions(description, "migration (mongoDBDataStore)", false, 30)
            outcome = kotlin.Unit
        } else {
            CommonUtils.applyOptions(description, "migration (mongoDBDataStore)", true, 14)
            AppLog.e(error, "failed to migrate data")
            outcome = kotlin.Unit
        }
    }
    return outcome
}
