/*
 * Captures the nullable Asana user response type as a Gson TypeToken for deserializing.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI

class AsanaUserResponseHolder : TypeToken<AsanaAPI.UserResponse?>()
