package unnamed

/**
 * The properties of one analytics event or profile update, in the order they were added, each
 * tagged with the service it is meant for.
 */
class AnalyticsEvent : LinkedHashMap<PropertyKey, Any?>() {
    fun add(name: String, value: Any?, provider: AnalyticsProvider) {
        put(PropertyKey(name, provider), value)
    }
}
