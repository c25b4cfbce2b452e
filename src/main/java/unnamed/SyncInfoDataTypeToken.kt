package unnamed

import com.rb.rocketbook.service.work.SyncWorker

/**
 * Empty subclass that binds the fh9 type argument to SyncWorker.SyncInfoData.
 */
class SyncInfoDataTypeToken : fh9<SyncWorker.SyncInfoData>()
