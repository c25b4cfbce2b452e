/*
 * A Gson type token that carries the full BulkUpdateInfo type for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.manager.UpdateManager.BulkUpdateInfo

class BulkUpdateInfoType : TypeToken<BulkUpdateInfo>()
