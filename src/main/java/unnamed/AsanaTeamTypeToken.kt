package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI.TeamResponse

/**
 * Captures the generic type [TeamResponse] at runtime.
 */
class AsanaTeamTypeToken : TypeToken<TeamResponse>()
