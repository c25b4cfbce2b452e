package unnamed

import com.rb.rocketbook.service.work.UploadWorker

/**
 * A named subclass records UploadWorker.UploadInfoData as its generic superclass argument.
 */
class UploadInfoDataTypeToken : fh9<UploadWorker.UploadInfoData>()
