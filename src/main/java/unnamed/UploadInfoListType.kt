/*
 * Gson TypeToken subclass that keeps List<UploadWorker.UploadInfo> available at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.service.work.UploadWorker

class UploadInfoListType : TypeToken<List<UploadWorker.UploadInfo>>()
