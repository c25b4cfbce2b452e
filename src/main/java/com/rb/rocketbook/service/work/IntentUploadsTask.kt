/*
 * Handles one batch of shared uploads. It opens an upload cache in the intentUploads cache folder
 * and passes it, with the uploads and storage, to writeShared. When writeShared returns true, the
 * uploads are appended to UploaderActivity.cShareUploads. UploadWorker.uploadAndNotify runs in
 * every case.
 */
package com.rb.rocketbook.service.work

import com.rb.rocketbook.ui.UploaderActivity
import java.io.File
import unnamed.ContextFileReader
import unnamed.FileEntryMapper

class IntentUploadsTask(private val worker: UploadWorker, private val uploads: List<Any?>) {

    suspend fun run() {
        val context = worker.applicationContext
        val storage = worker.storage
        val cacheDir = context.cacheDir
        val uploadCache = UploaderActivity.openUploadCache(
            context,
            File(cacheDir, "intentUploads"),
            ContextFileReader(context),
            FileEntryMapper(10)
        )
        if (writeShared(uploadCache, uploads, storage)) {
            val cShareUploads = UploaderActivity.cShareUploads
            synchronized(cShareUploads) {
                cShareUploads.addAll(uploads)
            }
        }
        UploadWorker.uploadAndNotify(worker, uploads)
    }
}
