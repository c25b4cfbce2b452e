package unnamed

import android.content.Context

/** Where an OAuth client keeps its account's credential (CacheStore: the credential store). */
abstract class TokenStore(@JvmField val context: Context, @JvmField val storeName: String) {
    abstract fun getCached(): OAuthRedirectConfig?

    abstract fun storeCached(credential: OAuthRedirectConfig?): Boolean
}
