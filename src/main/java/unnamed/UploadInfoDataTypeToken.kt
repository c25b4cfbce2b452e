package unnamed

import com.rb.rocketbook.service.work.UploadWorker
import com.google.gson.reflect.TypeToken as fh9

/**
 * A named subclass records UploadWorker.UploadInfoData as its generic superclass argument.
 */
class UploadInfoDataTypeToken : fh9<UploadWorker.UploadInfoData>()
