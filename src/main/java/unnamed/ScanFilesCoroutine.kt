/*
 * Compresses scan files with the standard or permanent processor held by a SuspendOwner.
 * compressAll starts one async job per distinct file in the owner's scope and waits for every job.
 * It keeps only results for files in the input list and merges them with combineResults into one
 * Result. scanActivityScan forwards to the activity's own scan.
 */
package unnamed

import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.File
import kotlinx.coroutines.async

class ScanFilesCoroutine {

    suspend fun compressFile(
        fileCompressionSetting: SuspendOwner,
        file: File,
        permanent: Boolean
    ): Result<File> {
        return if (!permanent)
            fileCompressionSetting.standardProcessor.process(file)
        else
            fileCompressionSetting.permanentProcessor.process(file)
    }

    suspend fun compressAll(
        fileCompressionSetting: SuspendOwner,
        allFiles: List<File>,
        permanent: Boolean
    ) = allFiles.distinct().map {
        Pair(it, fileCompressionSetting.scope.async {
            compressFile(fileCompressionSetting, it, permanent)
        })
    }.let {
        //gets the value of each deferred result, keyed by its file
        awaitPairs(it)
    }.filterKeys {
        allFiles.contains(it)
    }.values.combineResults(Unit)

    suspend fun ScanActivity.scanActivityScan(
        scanMode: ScanMode,
        permanent: Boolean
    ) {
        scan(scanMode, permanent)
    }
}
