/*
 * Gson type token that captures UploadWorker.UploadInfoData for typed JSON parsing.
 */
package unnamed

import com.rb.rocketbook.service.work.UploadWorker
import com.google.gson.reflect.TypeToken

class UploadInfoDataTypeToken : TypeToken<UploadWorker.UploadInfoData>()
