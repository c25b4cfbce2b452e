package unnamed

import android.content.Intent
import android.util.Base64
import com.parse.ParseObject
import com.parse.ParseUser
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.custom.activity.WebDAVLoginActivity
import com.rb.rocketbook.util.WebUtil
import java.io.InputStream
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

suspend fun deleteEnhancedAndReport(callback: ResultCallback<String>, key: String, cache: EnhancedImageCache) {
    val result = cache.deleteEnhanced(key)
    callback.onResult(key, result)
}

suspend fun uploadEnhancedAndReport(callback: ResultCallback<UUID>, uuid: UUID, cache: EnhancedImageCache) {
    val result = cache.uploadEnhancedPage(uuid)
    callback.onResult(uuid, result)
}

suspend fun saveSettingsAndReport(
    remoteSettingsManager: RemoteSettingsManager,
    settings: ParseObject,
    user: ParseUser,
    name: String,
    value: Any?
) {
    remoteSettingsManager.saveRemoteSettings(
        settings,
        "Settings",
        SaveSettingsLambda(remoteSettingsManager, user, name, value, 5)
    )
}

suspend fun collectDocumentLocations(
    scope: CoroutineScope,
    documents: List<Document>,
    store: DestinationStore?,
    onItem: (Any?) -> Unit,
    items: Set<Any>
) {
    val deferreds = AppUpdateManagerProvider.asyncForEach(scope, documents.map { it.location }.toSet(), UploadDocumentsSuspendLambda(documents, store, onItem, items, null))
    AwaitUtils.awaitAll(deferreds)
}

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
    val result = AppUpdateManagerProvider.withContext(CoroutineContexts.background, WebDavLoginRequest(client, null, 0))
    result.onSuccess {
        activity.setResult(-1, Intent().putExtra("webdav_account", credentials.account).putExtra("webdav_token", credentials.token).putExtra("webdav_server", url))
        activity.finish()
    }.onFailure { error ->
        val exception = DestinationError("Nextcloud")
        ErrorClassifier.classify(exception, error)
        val string = when (exception.details().kind.ordinal) {
            1 -> R.string.error_contacting_server_try_again
            5 -> R.string.webdav_login_invalid_username_or_password
            else -> R.string.error_contacting_server
        }

        AppLog.e(error, error.message)
        MessageDialogFactory.create(R.string.webdav_login_nextcloud_error, string).show(activity)
    }
}

suspend fun processResponse(response: Response, block: suspend (Response, InputStream) -> Any?): Any? =
    response.use {
        val body = response.body
        body.use {
            if (!response.isSuccessful) {
                throw WebUtil.HttpException(response, body)
            }
            body.byteStream().use { stream -> block(response, stream) }
        }
    }
