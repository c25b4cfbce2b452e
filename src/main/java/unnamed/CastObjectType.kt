package unnamed

import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.google.gson.reflect.TypeToken

/**
 * Fixes TypeToken's type argument to CastObject and adds no members.
 */
class CastObjectType : TypeToken<CastObject>()
