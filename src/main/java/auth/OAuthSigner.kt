package auth

/**
 * Gives the Authorization header that a token is sent with.
 */
interface OAuthSigner {

    fun sign(token: OAuthToken): String

    /**
     * Subclasses say how a token becomes the header value.
     */
    abstract class Base : OAuthSigner {
        abstract fun OAuthToken.authorizationHeader(): String

        override fun sign(token: OAuthToken): String = token.authorizationHeader()
    }
}
