package unnamed

import com.rb.rocketbook.destination.SlackAPI

/**
 * Subclassing fixes the type argument to SlackAPI.UsersListResponse, kept in the generic
 * superclass.
 */
class SlackUsersTypeToken : fh9<SlackAPI.UsersListResponse>()
