/*
 * Captures the generic type User so Gson can deserialize into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.OneDriveAPI.User

class OneDriveUserToken : TypeToken<User>()
