package unnamed

/**
 * Masks secrets (tokens, keys) for logs.
 */
object SecretText {

    /** Keeps only the last four characters of a long secret, e.g. "****a1b2"; short ones are all masked. */
    @JvmStatic
    fun mask(secret: String): String = if (secret.length > 8) "****" + secret.takeLast(4) else "****"
}
