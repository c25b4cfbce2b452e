package unnamed

/**
 * The service a user signed up with. UserAuthActivity stores the value per user under
 * "<objectId>_authProvider"; OptInEmailFragment reads it back by key for the sign-up analytics.
 * cacheName is the Parse auth type that links the provider's auth data to an account (none for
 * e-mail and password).
 */
enum class AuthProvider(val key: String, val cacheName: String?) {
    Rocketbook("Rocketbook", null),
    Google("Google", "google");

    val value: String get() = key
}
