/*
 * Keeps the device's push token in preferences and reports token changes to analytics.
 * registerToken awaits the current token and passes it to storeToken. storeToken swaps the stored
 * value under the instance lock, then, outside the lock, reports any old token as unregistered
 * before registering the new one.
 */
package unnamed

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

class PushTokenHandler(
    context: Context,
    val tracker: AnalyticsReporter,
) {
    /**
     * Preferences open on first use, not at construction.
     */
    private val prefs = lazy { PrefsFactory.open(2, context, "PushTokenHandler") }

    suspend fun registerToken() {
        FirebaseMessaging.getInstance().token.awaitResult().onSuccess { newToken ->
            storeToken(newToken)
        }
    }

    @Synchronized
    fun getStoredToken(): String? {
        return prefs.value.getString("pushToken", null)
    }

    fun storeToken(pushToken: String) {
        val oldToken =
            synchronized(this) {
                val storedToken = getStoredToken()
                // An unchanged token returns with no report.
                if (storedToken == pushToken) return
                if (pushToken.isEmpty()) {
                    prefs.value.removeKey("pushToken")
                } else {
                    prefs.value.putString("pushToken", pushToken)
                }
                storedToken
            }
        if (oldToken != null) {
            AnalyticsReporter.handleUserUpdate(tracker, "Renberix#unregisterPushToken", oldToken)
        }
        AnalyticsReporter.handleUserUpdate(tracker, "Renberix#registerPushToken", pushToken)
    }
}
