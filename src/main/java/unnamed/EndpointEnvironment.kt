package unnamed

/**
 * The backend the app talks to, picked in the settings ("endpoint_environment" in the app's
 * preferences, stored as [value]): production unless staging was picked.
 */
enum class EndpointEnvironment(@JvmField val value: Int) {
    PRODUCTION(0),
    STAGING(1);

    companion object {
        @JvmField
        val DEFAULT = PRODUCTION

        @JvmStatic
        fun fromInt(value: Int): EndpointEnvironment = entries.firstOrNull { it.value == value } ?: DEFAULT
    }
}

/** The environment picked in the settings. */
fun AppPreferences.getEndpointEnvironment(): EndpointEnvironment =
    EndpointEnvironment.fromInt(preferences.getInt("endpoint_environment", EndpointEnvironment.DEFAULT.value))

fun AppPreferences.isStaging(): Boolean = getEndpointEnvironment() == EndpointEnvironment.STAGING
