package unnamed

import com.google.gson.reflect.TypeToken as CapturedType
import com.rb.rocketbook.service.work.UploadWorker

/**
 * Concrete subclass so the List<UploadWorker.UploadInfo> type argument survives erasure.
 */
class UploadInfoListType : CapturedType<List<UploadWorker.UploadInfo>>()
