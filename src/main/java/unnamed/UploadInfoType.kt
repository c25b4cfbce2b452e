/*
 * Fixes TypeHolder's type argument to UploadWorker.UploadInfoData in a named subclass.
 */
package unnamed

import com.rb.rocketbook.service.work.UploadWorker

class UploadInfoType : TypeHolder<UploadWorker.UploadInfoData>()
