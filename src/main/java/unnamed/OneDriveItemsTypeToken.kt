package unnamed

import com.rb.rocketbook.destination.OneDriveAPI

/**
 * Empty subclass that binds the fh9 type argument to OneDriveAPI.Items.
 */
class OneDriveItemsTypeToken : fh9<OneDriveAPI.Items>()
