/*
 * Copies tags, documents, loose pages and their page files from one DataProvider to another, then
 * merges the source's selections into the target. sync is the entry point and runs the four steps
 * in a fixed order on Dispatchers.IO. Every step casts both providers to DestinationStore, so any
 * provider that is not one throws ClassCastException. The options field decides whether IDs are
 * kept, remote documents are included and files are copied. progress receives -1 before documents
 * are processed, then a fraction per document.
 */
package unnamed

import android.content.Context
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class DocumentMigrator(context: Context, val progress: MigrationProgress, dispatcher: ActionDispatcher?) {

    /**
     * Starts with remote documents included, files copied and IDs kept, then applies withFlags
     * three times.
     */
    val options = MigrationOptions.withFlags(MigrationOptions.withFlags(MigrationOptions.withFlags(MigrationOptions(includeRemote = true, copyFiles = true, preserveIds = true), 29), 27), 31)

    /**
     * Lazy, so Prefs is built only on first access to value.
     */
    val prefsFactory: Lazy<Prefs> = lazy { Prefs(context) }

    suspend fun sync(source: DataProvider, target: DataProvider) {
        // An empty source stops the whole sync before any step runs.
        if (!source.hasData()) return

        // Tags go first, then documents, then loose pages. The merge runs last because it reads
        // the documents and loose pages that the earlier steps saved to the target.
        withContext(Dispatchers.IO) { copyTags(source, target) }
        withContext(Dispatchers.IO) { migrateDocuments(source, target) }
        withContext(Dispatchers.IO) { migratePages(source, target) }
        withContext(Dispatchers.IO) { mergeDocumentTags(source, target) }
    }

    private suspend fun migrateDocuments(source: DataProvider, target: DataProvider) {
        val srcStore = source as DestinationStore
        val targetStore = target as DestinationStore
        // Reports -1 before the loop. An empty list leaves it there and never divides by a zero
        // size.
        progress.update(-1f)
        val docs = srcStore.collectLocations(Location.LOCAL, Location.REMOTE)

        docs.forEachIndexed { index, srcDoc ->
            progress.update((index + 1).toFloat() / docs.size)

            // Page files are copied for every document, including remote ones that the check below
            // skips.
            val destPages = srcDoc.pages.map {
                // When IDs are not kept, copy with a fresh random UUID gives the page a new
                // identity.
                val destPage = if (options.preserveIds) it else it.copy(UUID.randomUUID())
                copyFileIfMissing(source, it, target, destPage, DataProvider::documentPageFile)
                destPage
            }

            // Remote documents are saved only when includeRemote is set. Local ones are always
            // saved.
            if (srcDoc.location != Location.REMOTE || options.includeRemote) {
                val srcDest = srcStore.getDocumentSelection(srcDoc)
                val pagesDest = srcStore.getDocumentPageIds(srcDoc)

                destPages.forEach { targetStore.syncPage(it) }
                val destTags = srcDoc.tags.map { targetStore.loadById(it.value) }
                val destDoc = if (options.preserveIds) {
                    srcDoc.copy(pages = destPages, tags = destTags)
                } else {
                    srcDoc.copy(UUID.randomUUID(), pages = destPages, tags = destTags)
                }

                // Existing destinations are cleared before the source selection is written, so the
                // target keeps only the source's.
                targetStore.removeDocumentDestinations(destDoc)
                targetStore.saveDocumentSelection(destDoc, srcDest)
                targetStore.saveDocumentTags(destDoc, pagesDest)
            }
        }
    }

    // Adds the source's selections to what the target already holds for its documents and loose pages.
    private suspend fun mergeDocumentTags(source: DataProvider, target: DataProvider) {
        val srcStore = source as DestinationStore
        val targetStore = target as DestinationStore
        val targetDocs = targetStore.collectLocations(Location.LOCAL, Location.REMOTE)

        // For each target document, the source's selection and page IDs are added to the target's.
        // Existing entries stay, and duplicates collapse in the set.
        targetDocs.forEach { doc ->
            val srcSelection = srcStore.getDocumentSelection(doc)
            targetStore.saveDocumentSelection(
                doc, targetStore.getDocumentSelection(doc).toMutableSet().apply { addAll(srcSelection) }
            )
            val srcPageIds = srcStore.getDocumentPageIds(doc)
            targetStore.saveDocumentTags(doc, targetStore.getDocumentPageIds(doc).toMutableSet().apply { addAll(srcPageIds) })
        }

        targetStore.getLoosePages().forEach { page ->
            val srcSelection = srcStore.getPageSelection(page)
            targetStore.savePageDestinations(page, targetStore.getPageSelection(page).toMutableSet().apply { addAll(srcSelection) })
        }
    }

    private suspend fun migratePages(source: DataProvider, target: DataProvider) {
        val srcStore = source as DestinationStore
        val targetStore = target as DestinationStore

        srcStore.getLoosePages().forEach { srcPage ->
            val destPage = if (options.preserveIds) srcPage else srcPage.copy(UUID.randomUUID())
            // Only the two loose locations map to a ScanMode. Any other location yields null, so
            // that page gets no save, no file copy and no destinations.
            when (srcPage.location) {
                Location.LOOSE_BEACONS -> ScanMode.BEACONS
                Location.LOOSE_ROCKETBOOK -> ScanMode.ROCKETBOOK
                else -> null
            }?.let { mode ->
                targetStore.savePage(destPage, mode)
                copyFileIfMissing(source, srcPage, target, destPage, DataProvider::loosePageFile)
                copyFileIfMissing(source, srcPage, target, destPage, DataProvider::loosePageSecondaryFile)

                val srcDest = srcStore.getPageSelection(srcPage)
                targetStore.savePageDestinations(destPage, srcDest)
            }
        }
    }

    private suspend fun copyTags(source: DataProvider, target: DataProvider) {
        source.getAllTags().forEach {
            // With preserveIds, tags are ensured as they are; otherwise each tag value is only
            // looked up with loadById.
            if (options.preserveIds) (target as DestinationStore).ensureTag(it)
            else target.loadById(it.value)
        }
    }

    /**
     * getProperty is an extension reference such as DataProvider::loosePageFile, called on each
     * provider to get its own File for the page.
     */
    fun copyFileIfMissing(source: DataProvider, srcPage: Page, target: DataProvider, destPage: Page, getProperty: DataProvider.(Page) -> File) {
        if (options.copyFiles) {
            val srcFile = source.getProperty(srcPage)
            val destFile = target.getProperty(destPage)
            // A target file that already exists is never overwritten, and a missing source file is
            // skipped.
            if (srcFile.exists() && !destFile.exists()) {
                FileUtils.copyFile(srcFile, destFile)
            }
        }
    }
}
