/*
 * Fixes TypeHolder's type argument to SnapcastManager's CastObject as a named subclass.
 */
package unnamed

import com.rb.rocketbook.scan.SnapcastManager.CastObject

class SnapcastCastObjectToken : TypeHolder<CastObject>()
