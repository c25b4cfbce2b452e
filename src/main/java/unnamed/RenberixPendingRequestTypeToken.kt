/*
 * Subclasses Gson's TypeToken so Gson can read the PendingRequest type at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.analytics.provider.RenberixAnalyticsImpl.PendingRequest

class RenberixPendingRequestTypeToken : TypeToken<PendingRequest>() {
}
