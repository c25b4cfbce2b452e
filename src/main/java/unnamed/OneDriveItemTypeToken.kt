/*
 * Gson type token for a nullable OneDriveAPI.Item.
 */
package unnamed

import com.rb.rocketbook.destination.OneDriveAPI.Item
import com.google.gson.reflect.TypeToken

class OneDriveItemTypeToken : TypeToken<Item?>()
