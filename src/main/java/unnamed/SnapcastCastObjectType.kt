/*
 * Captures the nullable SnapcastManager.CastObject type through TypeTokenBase's generic argument.
 */
package unnamed

import com.rb.rocketbook.scan.SnapcastManager

class SnapcastCastObjectType : TypeTokenBase<SnapcastManager.CastObject?>()
