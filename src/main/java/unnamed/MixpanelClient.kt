package unnamed

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.rb.rocketbook.R

/**
 * AnalyticsReporter's Mixpanel role (TypedHolder2 kind 6): the app's Mixpanel instance, from the
 * served mixpanel-android. The project token is the string resource mixpanel_token.
 */
class MixpanelClient(private val context: Context) {
    fun instance(): MixpanelAPI =
        MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token), false)
}
