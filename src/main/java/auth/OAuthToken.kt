package auth

/**
 * An access token granted to the app by a destination's sign-in.
 */
interface OAuthToken {
    fun token(): String
}
