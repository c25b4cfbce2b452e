package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * For a signed-in user, registers the device's push token (PushTokenHandler stores it and reports
 * it to Renberix); with [resend], the stored token is reported again first, as AppInitializer does.
 */
fun registerPushToken(activity: ComponentActivity, user: UserSession, resend: Boolean) {
    if (!user.isLoggedIn()) return
    val handler = ((activity.application as ApplicationHolder).generatedComponent() as AppComponent).pushTokenHandlerProvider.get()
    activity.lifecycleScope.launch {
        if (resend) {
            handler.getStoredToken()?.let { AnalyticsReporter.handleUserUpdate(handler.tracker, "Renberix#registerPushToken", it) }
        }
        handler.registerToken()
    }
}
