package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document

/** The history's two layouts, stored under "history_layout_mode" by [key]; the toggle switches to the other. */
enum class LayoutMode(val key: String) {
    GRID("grid"),
    Linear("linear"),
}

/**
 * The history's sort orders (the "sort by" setting, R.string.pref_key_sort_by_option), in the
 * ordinals its readers branch on: 1 newest, 2 oldest, 3 and 4 by name.
 */
enum class SortOption(val prefValue: String, val comparator: Comparator<Document>) {
    Default("default", compareByDescending { it.created }),
    NewToOld("new_to_old", compareByDescending { it.created }),
    OldToNew("old_to_new", compareBy { it.created }),
    NameASC("name_asc", compareBy(String.CASE_INSENSITIVE_ORDER) { it.filename }),
    NameDESC("name_desc", compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.filename });

    companion object {
        /** The stored sort order; newest first when none or an unknown one is stored. */
        @JvmStatic
        fun of(preferences: PreferenceReader): SortOption {
            val value = preferences.getPreferences().getString(preferences.context.getString(R.string.pref_key_sort_by_option), null)
            return entries.firstOrNull { it.prefValue == value } ?: NewToOld
        }
    }
}

/**
 * "Sync all scans": every scan kept only here is sent up and every scan kept in the cloud comes
 * down, through the sync work (SyncWorker).
 */
suspend fun DestinationStore.syncAll(context: android.content.Context) {
    val requests = collectLocations(com.rb.rocketbook.store.model.Location.LOCAL).map {
        com.rb.rocketbook.service.work.SyncWorker.SyncInfo(documentId = it.id, operation = SyncOperation.UPLOAD)
    } + collectLocations(com.rb.rocketbook.store.model.Location.REMOTE).map {
        com.rb.rocketbook.service.work.SyncWorker.SyncInfo(documentId = it.id, operation = SyncOperation.DOWNLOAD)
    }
    if (requests.isNotEmpty()) com.rb.rocketbook.service.work.SyncWorkScheduler.enqueueSync(context, requests)
}

/** Deletes the tags (the scans that named them no longer list them). */
suspend fun DestinationStore.deleteTags(tags: List<com.rb.rocketbook.store.model.Tag>) {
    val database = (storeRegistry as? RoomDocumentStore)?.database ?: return
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        database.runInTransaction {
            tags.forEach { tag ->
                database.compileStatement("DELETE FROM tag WHERE id = ?").use { it.bindString(1, tag.id.toString()); it.executeUpdateDelete() }
            }
        }
    }
    updateDocuments(emptyList())
}

/** Drops what is left of an earlier merge: the documents still in LOOSE_MERGE. */
suspend fun DestinationStore.fetchLooseMergeDocuments() {
    deleteDocuments(collectLocations(com.rb.rocketbook.store.model.Location.LOOSE_MERGE))
}

/**
 * One LOOSE_MERGE document of the pages of [documents] in their order (copies, with new ids), named
 * and tagged as the first and carrying every scan's tags, stored for the preview to finish.
 */
suspend fun DestinationStore.mergeLooseDocuments(documents: List<Document>): Document {
    val location = com.rb.rocketbook.store.model.Location.LOOSE_MERGE
    val pages = documents.flatMap { it.pages }.map { it.copy(id = java.util.UUID.randomUUID(), location = location) }
    val first = documents.first()
    val merged = first.copy(
        id = java.util.UUID.randomUUID(), pages = pages, tags = documents.flatMap { it.tags }.distinctBy { it.id },
        created = java.util.Date(), location = location
    )
    updatePages(pages)
    updateDocuments(listOf(merged))
    return merged
}

/** The document the preview opens (its document view model reads it back when it starts). */
fun previewDocumentPreferences(context: android.content.Context): android.content.SharedPreferences =
    context.getSharedPreferences("rr_unknown_prefs", android.content.Context.MODE_PRIVATE)
