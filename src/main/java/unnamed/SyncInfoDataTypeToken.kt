package unnamed

import com.rb.rocketbook.service.work.SyncWorker
import com.google.gson.reflect.TypeToken as fh9

/**
 * Empty subclass that binds the fh9 type argument to SyncWorker.SyncInfoData.
 */
class SyncInfoDataTypeToken : fh9<SyncWorker.SyncInfoData>()
