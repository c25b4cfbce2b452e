/*
 * Passes the upload info straight to the uploader activity's uploadDocument.
 */
package unnamed

import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.ui.UploaderActivity

private suspend fun uploadCoroutine(uploaderActivity: UploaderActivity, uploadInfo: UploadWorker.UploadInfo) {
    uploaderActivity.uploadDocument(uploadInfo)
}
