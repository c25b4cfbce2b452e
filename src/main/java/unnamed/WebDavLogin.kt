package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.core.os.bundleOf
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.activity.WebDAVLoginActivity
import com.rb.rocketbook.util.WebUtil
import dialog.MessageDialog
import java.io.IOException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// WebDAVLoginActivity's sign-in, taken out of WebDavLoginContinuation.kt (a file of unrelated
// suspend functions that stays out of the build).

suspend fun webDavLogin(account: String, password: String, url: String, activity: WebDAVLoginActivity) {
    // The password is wrapped in 24 random bytes on each side, then every byte is XORed with its predecessor.
    val passwordBytes = password.toByteArray()
    val bytes = ByteArray(passwordBytes.size + 48)
    val salt = ByteArray(24)
    System.arraycopy(passwordBytes, 0, bytes, 24, passwordBytes.size)

    Random.nextBytes(salt)
    System.arraycopy(salt, 0, bytes, 0, 24)

    Random.nextBytes(salt)
    System.arraycopy(salt, 0, bytes, passwordBytes.size + 24, 24)
    for (i in bytes.size - 1 downTo 1) {
        bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt()).toByte()
    }

    val encrypted = String(Base64.encode(bytes, 2))
    val credentials = WebDavCredentials(account, encrypted)
    val client = WebDavClient(url, credentials)
    // The login request: the account's home folder must list with these credentials.
    val result = withContext(Dispatchers.IO) { runCatching { client.list("") } }
    result.onSuccess {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("webdav_account", credentials.account).putExtra("webdav_token", credentials.token).putExtra("webdav_server", url))
        activity.finish()
    }.onFailure { error ->
        val exception = DestinationError("Nextcloud")
        WebDavErrors.classify(exception, error)
        val string = when (exception.toReport().type) {
            ErrorKind.TIMEOUT -> R.string.error_contacting_server_try_again
            ErrorKind.AUTHORIZATION -> R.string.webdav_login_invalid_username_or_password
            else -> R.string.error_contacting_server
        }

        AppLog.e(error, error.message ?: "")
        MessageDialog().apply {
            setup(-1L, bundleOf("title" to activity.getString(R.string.webdav_login_nextcloud_error), "message" to activity.getString(string)))
        }.show(activity)
    }
}

/** How a failed WebDAV request counts: a refused account, an unreachable server, or other. */
object WebDavErrors {
    fun classify(error: DestinationError, e: Throwable) {
        error.setException(e)
        when {
            e is WebUtil.HttpException && (e.code == 401 || e.code == 403) -> error.setCategory(ErrorKind.AUTHORIZATION)
            e is com.thegrizzlylabs.sardineandroid.impl.SardineException && (e.statusCode == 401 || e.statusCode == 403) -> error.setCategory(ErrorKind.AUTHORIZATION)
            e is IOException -> error.setCategory(ErrorKind.TIMEOUT)
            else -> error.setCategory(ErrorKind.UNKNOWN)
        }
    }
}
