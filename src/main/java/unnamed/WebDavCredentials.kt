package unnamed

import android.util.Base64

/**
 * The Nextcloud (WebDAV) account that a WebDavClient signs in with: the user name and the token
 * that webDavLogin made from the password (the password between 24 random bytes on each side, each
 * byte XORed with its predecessor, in Base64). Each listener added is called at once with the user
 * name and the password taken back out of the token.
 */
class WebDavCredentials(
    @JvmField val account: String,
    @JvmField val token: String,
) {
    fun addCredentialsListener(listener: (String, String) -> Unit) {
        val bytes = Base64.decode(token, Base64.NO_WRAP)
        for (i in 1 until bytes.size) {
            bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt()).toByte()
        }
        listener(account, String(bytes, 24, bytes.size - 48))
    }
}
