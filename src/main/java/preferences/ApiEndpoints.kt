package preferences

import unnamed.AppPreferences
import unnamed.EndpointEnvironment
import unnamed.getEndpointEnvironment

/** The app backend's address for a path, on the environment picked in the settings. */
object ApiEndpoints {
    fun url(preferences: AppPreferences, path: String): String =
        when (preferences.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.notebook-cloud.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.notebook-cloud.example/"
        } + path
}
