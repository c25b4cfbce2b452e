package unnamed

import com.rb.rocketbook.scan.SnapcastManager

/**
 * Specialises fh9 to SnapcastManager.CastObject and adds no members.
 */
class CastObjectCache : fh9<SnapcastManager.CastObject>()
