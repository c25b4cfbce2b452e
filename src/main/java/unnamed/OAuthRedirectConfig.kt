package unnamed

/**
 * An OAuth credential of a destination account: the token pair with its type, lifetime, scopes and
 * extra parameters, and the client and redirect it was issued for.
 */
class OAuthRedirectConfig @JvmOverloads constructor(
    @JvmField val tokenType: String,
    @JvmField val accessToken: String,
    @JvmField val expiresIn: Long? = null,
    @JvmField val refreshToken: String? = null,
    @JvmField val scopes: Set<String>? = null,
    @JvmField val additionalParams: Map<String, String>? = null,
    @JvmField val clientId: String? = null,
    @JvmField val clientSecret: String? = null,
    @JvmField val redirectUri: String? = null,
)
