package unnamed

import android.content.Intent
import android.net.Uri
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * An OAuth client of one destination account (AppAuth's code flow): the client, its endpoints and
 * redirect, the scopes and prompt it asks for, and the account id under which CacheStore keeps the
 * account's credential (the destination's details.token).
 */
open class CredentialConfig(
    @JvmField val clientId: String,
    @JvmField val clientSecret: String,
    @JvmField val authorizationEndpoint: String,
    @JvmField val tokenEndpoint: String,
    @JvmField val registrationEndpoint: String?,
    @JvmField val redirectUri: String,
    @JvmField val scopes: Set<String>,
    @JvmField val prompt: Set<String>,
    @JvmField val additionalParameters: Map<String, String>?,
    @JvmField val userAccountIdentifier: String,
) {
    /** The account id, which the destination keeps as its token. */
    open val token: String get() = userAccountIdentifier

    /** The preferences file of the credential store (CredentialStore's). */
    @JvmField val storeName: String = "AuthTokens"

    /** The credential's key in the credential store. */
    @JvmField val credentialKey: String = userAccountIdentifier

    @JvmField var responseType: String = "code"

    fun configuration(): AuthorizationServiceConfiguration = AuthorizationServiceConfiguration(
        Uri.parse(authorizationEndpoint),
        Uri.parse(tokenEndpoint),
        registrationEndpoint?.let(Uri::parse)
    )

    fun getServiceConfiguration(): AuthorizationServiceConfiguration = configuration()

    /**
     * A sign-in result that needs no code exchange: an access token handed back in the redirect
     * itself goes to onToken as this client's credential; a result without one reports nothing.
     */
    fun handleAuthorizationResult(data: Intent?, onToken: (OAuthRedirectConfig) -> Unit) {
        val response = data?.let { AuthorizationResponse.fromIntent(it) } ?: return
        // Else a token handed back in the redirect's fragment (Trello's "#token="), read from the
        // redirect, which AppAuth keeps as the result's data.
        val accessToken = response.accessToken
            ?: data.data?.encodedFragment?.let { Uri.Builder().encodedQuery(it).build().getQueryParameter("token") }
            ?: return
        onToken(
            OAuthRedirectConfig(
                response.tokenType ?: "Bearer",
                accessToken,
                response.accessTokenExpirationTime,
                null,
                response.scopeSet,
                response.additionalParameters,
                clientId,
                clientSecret,
                redirectUri,
            )
        )
    }
}
