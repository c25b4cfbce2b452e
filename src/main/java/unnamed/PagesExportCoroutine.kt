/*
 * Exports page entries to a destination in two phases. First it starts two concurrent uploads per
 * entry: the page image, named by page id plus the file's extension, and a JSON file named by page
 * id. Any failure among those uploads returns a Result.failure. Then it uploads each page record
 * in order, so the call returns either a failure or the plain list of results.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PagesExportCoroutine(private val log: List<PageEntry>,
                           private val repository: DataProvider,
                           private val uploader: PageUploader,
                           private val destination: String) {

    suspend fun export(coroutineScope: CoroutineScope): Any {
        val uploads = ArrayList<Any?>()
        val iterator = this.log.iterator()
        val entries = ArrayList<ExportEntry>(this.log.size)
        while (iterator.hasNext()) {
            iterator.next().run {
                // Casts the repository to DestinationStore; any other DataProvider throws
                // ClassCastException here.
                val file = (repository as DestinationStore).getPageFile(this.page)
                val imageName = "${this.page.id}${CommonUtils2.getExtension(file)}"
                val metaName = "${this.page.id}.json"

                uploads.add(CoroutineRunner.async(coroutineScope, SuspendBlock(imageName, uploader, file, null, 12)))
                uploads.add(CoroutineRunner.async(coroutineScope, SuspendBlock(metaName, uploader, this.name, null, 13)))

                entries.add(ExportEntry(page, imageName, metaName))
            }
        }

        // Collects all upload results and combines them; only the combined exception is examined.
        val uploadFailure = ResultUtils.combine(BigNumber.collectResults(uploads), Unit).exceptionOrNull()
        if (uploadFailure != null) {
            return Result.failure<Any?>(uploadFailure)
        }

        // Stops at the first page that fails
        val results = ArrayList<Result<*>>(entries.size)
        for (entry in entries) {
            val result = uploader.uploadPage(destination, entry.page, entry.name, entry.metaName, 0)
            val failure = result.exceptionOrNull()
            if (failure != null) {
                return Result.failure<Any?>(failure)
            }
            results.add(result)
        }
        return results.toList()
    }
}
