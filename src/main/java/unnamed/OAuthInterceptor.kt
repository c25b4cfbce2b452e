package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * How a client's credential becomes its Authorization header.
 */
fun interface OAuthCredentials {
    fun authorization(credential: OAuthRedirectConfig): String

    companion object {
        /** The token type, then the token: "Bearer abc". */
        @JvmField
        val helperInstance = OAuthCredentials { "${it.tokenType} ${it.accessToken}" }
    }
}

/**
 * Signs every request of a client with the credential it loads at the time of the request.
 */
class OAuthInterceptor(
    private val credentials: OAuthCredentials,
    private val loadCredential: () -> OAuthRedirectConfig,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Authorization", credentials.authorization(loadCredential()))
                .build()
        )
}
