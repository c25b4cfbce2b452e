/*
 * Empties a store's file storage. If the store is initialized, the IDs of items in the
 * required-file locations are passed to the cleaner as a filter. The cleaner then runs.
 */
package unnamed

import com.rb.rocketbook.store.model.Location

class FixedStoreCleanupLambda(private val store: DocumentStore2) {
    suspend fun run() {
        val fileCleaner = store.fileCleaner
        if (store.isInitialized.get()) {
            val items = store.findInLocations(*Location.requiredFilesLocations)
            val idSet = IdSet.from(items)
            fileCleaner.addFilter(IdSetPredicate(idSet, 7))
        }

        fileCleaner.addRule(CleanupPredicate(11))
        fileCleaner.execute()

        val directory = store.fileStorage.directory
        // Recreating the directory after deleting it leaves it present but empty.
        FileUtils.deleteRecursively(directory)
        FileUtils.createDirectories(directory)
    }
}
