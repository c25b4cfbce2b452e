/*
 * Gson type token that captures SlackAPI.UsersListResponse for deserialization.
 */
package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken

class SlackUsersTypeToken : TypeToken<SlackAPI.UsersListResponse>()
