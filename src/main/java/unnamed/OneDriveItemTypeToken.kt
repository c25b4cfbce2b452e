package unnamed

import com.rb.rocketbook.destination.OneDriveAPI.Item

/**
 * Subclassing records Item? as the superclass type argument, readable by reflection.
 */
class OneDriveItemTypeToken : fh9<Item?>()
