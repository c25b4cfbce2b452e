package analytics

import com.parse.ParseUser

/**
 * One analytics service that the app reports to: user profile properties, single named user
 * properties, events, and sending what it has queued.
 */
interface AnalyticsProvider {
    fun setUserProperties(user: ParseUser, map: Map<String, Any>?)

    fun setUserProperty(user: ParseUser, name: String, value: String)

    fun trackEvent(user: ParseUser, event: String, map: Map<String, Any?>?)

    fun flush()

    fun dispatch()

    fun reset() {}
}
