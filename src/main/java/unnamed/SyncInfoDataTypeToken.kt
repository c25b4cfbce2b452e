package unnamed

import com.rb.rocketbook.service.work.SyncWorker
import com.google.gson.reflect.TypeToken

/**
 * Empty subclass that binds the TypeToken type argument to SyncWorker.SyncInfoData.
 */
class SyncInfoDataTypeToken : TypeToken<SyncWorker.SyncInfoData>()
