/*
 * Steps of a document upload. One step sends a single file to cloud storage, logs the outcome and
 * reports progress through a shared counter. The other inserts a location's documents whose fresh
 * value the destination source doesn't already return, stamps them updated and records their ids.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

suspend fun uploadOne(
    uploader: OcrManager,
    callback: suspend (Int, Int) -> Unit,
    counter: AtomicInteger,
    documents: List<*>,
    file: File,
): Result<Unit> = file.run {
    val name = name
    AppLog.log("uploading: " + name)
    val result = uploader.cloudStorage.uploadFile(name, this, null)
    if (result.isSuccess) {
        AppLog.log("uploaded: " + name)
    }
    // A Result is either success or failure, so exactly one of the two log lines fires.
    if (result.exceptionOrNull() != null) {
        AppLog.log("upload failed: " + name)
    }
    result
}.also {
    // The counter is shared across uploads, so after the third of ten finishes the callback gets
    // (3, 10), whether that upload failed or not.
    val completed = counter.incrementAndGet()
    callback(completed, documents.size)
}

suspend fun mergeLocation(
    documents: List<Document>,
    store: DestinationStore,
    location: Location,
    callback: (List<String>) -> Any?,
    target: MutableSet<String>,
) {
    // Identity comparison: only documents whose location is this exact instance pass.
    val filtered = documents.filter { it.location === location }
    val freshIds = store.getSourceFor(location)
        .mapDocuments(filtered.map { it.id }, callback)
        .map { it.fresh }

    // onEach mutates the Document objects themselves, so the caller's documents carry the new
    // date.
    val toInsert = filtered
        .filter { it.fresh !in freshIds }
        .onEach { it.updated = Date() }

    store.getSourceFor(location).insertPages(toInsert)
    // Ids are added to the caller's set, so repeated ids collapse.
    toInsert.mapTo(target) { it.id }
}
