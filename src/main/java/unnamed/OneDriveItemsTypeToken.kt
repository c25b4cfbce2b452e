package unnamed

import com.rb.rocketbook.destination.OneDriveAPI
import com.google.gson.reflect.TypeToken

/**
 * Empty subclass that binds the TypeToken type argument to OneDriveAPI.Items.
 */
class OneDriveItemsTypeToken : TypeToken<OneDriveAPI.Items>()
