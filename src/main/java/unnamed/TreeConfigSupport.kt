package unnamed

import androidx.annotation.StringRes

/** A folder or notebook made from a configuration screen, reported with the destination it was made in. */
fun AnalyticsReporter.trackCreated(@StringRes element: Int, output: String) {
    track("Destination_item_created", AnalyticsEvent().apply {
        add("Destination", output, AnalyticsProvider.All)
        add("Type", context.getString(element), AnalyticsProvider.All)
    }, AnalyticsProvider.Mixpanel)
}
