package unnamed

/**
 * Key of an [AnalyticsEvent] property: its name and the service it is meant for.
 */
data class PropertyKey(val name: String, val destination: AnalyticsProvider)
