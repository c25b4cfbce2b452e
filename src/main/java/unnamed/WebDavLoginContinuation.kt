/*
 * Runs single suspend operations and passes their outcome on: enhanced-image delete and upload
 * report to a callback with the key or UUID used, a settings save hands off to
 * RemoteSettingsManager, and the documents' locations are processed concurrently and then awaited.
 * processResponse checks an okhttp Response and gives its body stream to a block.
 */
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
    // Locations go into a set first, so each distinct location is handled once, however many
    // documents share it.
    val deferreds = AppUpdateManagerProvider.asyncForEach(scope, documents.map { it.location }.toSet(), UploadDocumentsSuspendLambda(documents, store, onItem, items, null))
    AwaitUtils.awaitAll(deferreds)
}

// webDavLogin (WebDAVLoginActivity's sign-in) is in WebDavLogin.kt, in the build.

suspend fun processResponse(response: Response, block: suspend (Response, InputStream) -> Any?): Any? =
    response.use {
        val body = response.body
        body.use {
            // A failed status throws before the block runs, and the enclosing use calls still
            // close the body and the response.
            if (!response.isSuccessful) {
                throw WebUtil.HttpException(response, body)
            }
            // The block's result is returned out through the use calls, after the stream, body and
            // response are closed.
            body.byteStream().use { stream -> block(response, stream) }
        }
    }
