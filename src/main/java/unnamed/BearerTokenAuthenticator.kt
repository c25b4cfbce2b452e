/*
 * Builds an HTTP client whose requests use the Bearer scheme with the current user's session
 * token, and fetches that user's integration tokens. The base URL comes from the configured
 * endpoint environment, the path from the user's object id, and the JSON body is parsed into
 * IntegrationTokens.
 */
package unnamed

import okhttp3.OkHttpClient
import com.rb.rocketbook.model.serverResponses.IntegrationTokens
import com.rb.rocketbook.util.WebUtil
import unnamed.UserSession as UserAccount

class BearerTokenAuthenticator(private val session: UserAccount, private val environment: AppPreferences) :
    OAuthHttpClient(OAuthCredentials.helperInstance) {
    override fun createHttpConfig() =
        OAuthRedirectConfig("Bearer", session.getCurrentUser()?.sessionToken ?: "invalid_user_token")
    override fun configureClient(config: OkHttpClient.Builder) {}
    suspend fun fetchIntegrationsToken() = run {
        val path = "users/" + session.getObjectIdOrUnknown() + "/integrationsToken"
        val base = when (environment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.notes-sync.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.notes-sync.example/"
        }
        WebUtil.executeWithDnsFallback(WebUtil.getRequestFromUrl(base + path), client) { _, input -> JsonFactory.create(false).fromJson(input.reader(), IntegrationTokens::class.java) }
    }
}
