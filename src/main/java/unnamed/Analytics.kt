package unnamed

/**
 * The app's event log as the workers and screens call it (logEvent(name, properties, service));
 * AnalyticsReporter's track(name, properties, provider) is the same call once that class compiles.
 */
interface Analytics {
    fun logEvent(name: String, properties: AnalyticsEvent?, service: AnalyticsProvider)
}
