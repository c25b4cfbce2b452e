package unnamed

import net.openid.appauth.TokenResponse

/** A token endpoint's answer as the credential the app stores; null without an access token. */
object TokenMapper {
    @JvmStatic
    fun toTokenData(response: TokenResponse): OAuthRedirectConfig? {
        val accessToken = response.accessToken ?: return null
        return OAuthRedirectConfig(
            response.tokenType ?: "Bearer",
            accessToken,
            response.accessTokenExpirationTime,
            response.refreshToken,
            response.scopeSet,
            response.additionalParameters,
            response.request.clientId,
            null,
            response.request.redirectUri?.toString(),
        )
    }
}
