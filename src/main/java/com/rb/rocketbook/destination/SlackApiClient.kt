package com.rb.rocketbook.destination

import android.content.Context
import com.google.api.client.http.HttpRequest

/**
 * The Slack Web API client of one account: its requests carry the account's token as a Bearer
 * token.
 */
class SlackApiClient(val context: Context, val config: Settings.SlackApiClientConfig) : SlackHttpClient() {

    object Settings {
        /** The account's access token; null before the account is linked. */
        class SlackApiClientConfig(context: Context, val token: String?)
    }

    override fun authorize(request: HttpRequest) {
        config.token?.let { request.headers.authorization = "Bearer $it" }
    }
}
