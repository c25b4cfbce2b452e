package unnamed

/**
 * The analytics service that a property or an event is meant for; All means every service.
 */
enum class AnalyticsProvider {
    All,
    Mixpanel,
    Renberix,
}
