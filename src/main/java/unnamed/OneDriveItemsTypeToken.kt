package unnamed

import com.rb.rocketbook.destination.OneDriveAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Empty subclass that binds the fh9 type argument to OneDriveAPI.Items.
 */
class OneDriveItemsTypeToken : fh9<OneDriveAPI.Items>()
