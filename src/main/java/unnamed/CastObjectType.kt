package unnamed

import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.google.gson.reflect.TypeToken as fh9

/**
 * Fixes fh9's type argument to CastObject and adds no members.
 */
class CastObjectType : fh9<CastObject>()
