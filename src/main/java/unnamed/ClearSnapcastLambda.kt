/*
 * Asks the scan activity's snapcast service to reset the cast. If that fails, it shows a failure
 * message on the scan screen when a binding exists and stops there. If it succeeds, it resets the
 * scan session, logs an event, stores the returned cast and reloads the current scan.
 */
package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.scan.ScanActivity

class ClearSnapcastLambda(private val activity: ScanActivity) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        val result = activity.getSnapcastService().resetCast()
        if (result.exceptionOrNull() != null) {
            val action = activity.getString(R.string.broadcast_clear)
            val message = activity.getString(R.string.broadcast_generic_failed_message, action)
            val binding = activity.binding
            if (binding != null) {
                showMessage(binding as ActivityScanBinding, message)
            }
        }
        // getOrElse returns from invoke on failure, so the reset, tracking and reload run only
        // after a successful resetCast.
        val castObject = result.getOrElse { return }
        resetSession(activity.getScanSession() as ScanSessionImpl)
        activity.getAnalytics().trackEvent("Clear_Snapcast", null, AnalyticsProvider.Mixpanel)
        activity.setCurrentCast(castObject)
        activity.loadScan(activity.getCurrentScan(), false)
    }
}
