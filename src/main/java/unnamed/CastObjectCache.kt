package unnamed

import com.rb.rocketbook.scan.SnapcastManager
import com.google.gson.reflect.TypeToken

/**
 * Specialises TypeToken to SnapcastManager.CastObject and adds no members.
 */
class CastObjectCache : TypeToken<SnapcastManager.CastObject>()
