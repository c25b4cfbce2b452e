package unnamed

import com.rb.rocketbook.analytics.provider.RenberixAnalyticsImpl.PendingRequest

class RenberixPendingRequestTypeToken : TypeCapture<PendingRequest>() {
}
