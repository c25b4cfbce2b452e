package unnamed

import com.google.gson.reflect.TypeToken as TypeCapture
import com.rb.rocketbook.destination.AsanaAPI.TeamResponse

/**
 * Captures the generic type [TeamResponse] at runtime.
 */
class AsanaTeamTypeToken : TypeCapture<TeamResponse>()
