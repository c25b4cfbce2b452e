package unnamed

/**
 * The app's event log as the workers and screens call it (logEvent(name, properties, service));
 * AnalyticsReporter implements it with its track(name, properties, provider).
 */
interface Analytics {
    fun logEvent(name: String, properties: AnalyticsEvent?, service: AnalyticsProvider)
}
