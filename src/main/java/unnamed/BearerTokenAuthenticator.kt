package unnamed

import okhttp3.OkHttpClient

class BearerTokenAuthenticator(private val session: UserAccount, private val environment: AppPreferences) :
    OAuthHttpClient(PreferencesSerializer.helperInstance) {
    override fun createHttpConfig() =
        OAuthRedirectConfig("Bearer", session.currentUser?.sessionToken ?: "invalid_user_token")
    override fun configureClient(config: OkHttpClient.Builder) {}
    suspend fun fetchIntegrationsToken() = run {
        // Example path: users/<objectId>/integrationsToken.
        val path = "users/" + session.objectIdOrUnknown + "/integrationsToken"
        // Exhaustive over the environments; a new one needs its own base URL.
        val base = when (environment.endpointEnvironment) {
            ApiEndpointEnvironment.PROD -> "https://api.notes-sync.example/"
            ApiEndpointEnvironment.DEV -> "https://api-dev.notes-sync.example/"
        }
        HttpClientHelper.executeWithCallback(HttpClientHelper.get(base + path), client, JsonStreamParser())
    }
}
