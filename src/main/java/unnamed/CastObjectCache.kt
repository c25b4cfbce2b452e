package unnamed

import com.rb.rocketbook.scan.SnapcastManager
import com.google.gson.reflect.TypeToken as fh9

/**
 * Specialises fh9 to SnapcastManager.CastObject and adds no members.
 */
class CastObjectCache : fh9<SnapcastManager.CastObject>()
