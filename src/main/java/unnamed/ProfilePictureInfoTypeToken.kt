package unnamed

import com.rb.rocketbook.manager.ProfilePictureManager.ProfilePictureInfo

/**
 * Subclassing keeps ProfilePictureInfo in the generic superclass, readable by reflection despite
 * erasure.
 */
class ProfilePictureInfoTypeToken : GenericTypeHolder<ProfilePictureInfo>()
