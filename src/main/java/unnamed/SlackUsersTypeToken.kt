package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing fixes the type argument to SlackAPI.UsersListResponse, kept in the generic
 * superclass.
 */
class SlackUsersTypeToken : fh9<SlackAPI.UsersListResponse>()
