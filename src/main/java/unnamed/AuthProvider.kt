package unnamed

/**
 * The service a user signed up with. UserAuthActivity stores the value per user under
 * "<objectId>_authProvider"; OptInEmailFragment reads it back by key for the sign-up analytics.
 */
enum class AuthProvider(val key: String) {
    Rocketbook("Rocketbook"),
    Google("Google");

    val value: String get() = key
}
