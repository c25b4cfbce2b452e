/*
 * Stands in for Firebase Storage (com.google.firebase:firebase-storage, not served): a client of
 * the Storage REST API on firebasestorage.googleapis.com (/v0/b/{bucket}/o...), which the stand-in
 * server answers, with the signed-in Firebase user's token ("Authorization: Firebase <token>") as
 * the real SDK sends it. Only what the app calls: references by path, upload of bytes and files,
 * download to a file or a stream, delete, listAll, download URL and metadata. Each operation runs
 * on a background thread and answers through a Task; HTTP errors become StorageExceptions with the
 * SDK's codes (401 not authenticated, 403 not authorized, 404 object not found). The retry-time
 * setters are kept (this client makes one attempt).
 */
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

class StorageException(val errorCode: Int, val httpResultCode: Int, message: String) : Exception(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
        const val ERROR_NOT_AUTHENTICATED = -13020
        const val ERROR_NOT_AUTHORIZED = -13021
        const val ERROR_BUCKET_NOT_FOUND = -13011
        const val ERROR_PROJECT_NOT_FOUND = -13012
        const val ERROR_QUOTA_EXCEEDED = -13013
        const val ERROR_RETRY_LIMIT_EXCEEDED = -13030
        const val ERROR_INVALID_CHECKSUM = -13031
        const val ERROR_CANCELED = -13040

        internal fun fromHttp(code: Int, message: String) = StorageException(
            when (code) {
                401 -> ERROR_NOT_AUTHENTICATED
                403 -> ERROR_NOT_AUTHORIZED
                404 -> ERROR_OBJECT_NOT_FOUND
                else -> ERROR_UNKNOWN
            }, code, message
        )
    }
}

class StorageMetadata internal constructor(
    val name: String?,
    val bucket: String?,
    val contentType: String?,
    val sizeBytes: Long,
) {
    class Builder {
        private var contentType: String? = null
        fun setContentType(type: String?) = apply { contentType = type }
        /** Kept on the builder only: the stand-in's uploads carry just the content type. */
        private var contentDisposition: String? = null
        fun setContentDisposition(disposition: String?) = apply { contentDisposition = disposition }
        fun build() = StorageMetadata(null, null, contentType, 0)
    }
}

class ListResult internal constructor(val items: List<StorageReference>, val prefixes: List<StorageReference>)

class UploadTask {
    class TaskSnapshot internal constructor(val metadata: StorageMetadata?)
}

class FileDownloadTask {
    class TaskSnapshot internal constructor(val totalByteCount: Long)
}

class StreamDownloadTask {
    class TaskSnapshot internal constructor(val stream: InputStream, val totalByteCount: Long)
}

class FirebaseStorage private constructor(val bucket: String) {
    private var operationRetryMillis = 120_000L
    private var downloadRetryMillis = 600_000L
    private var uploadRetryMillis = 600_000L

    fun getMaxOperationRetryTimeMillis() = operationRetryMillis
    fun setMaxOperationRetryTimeMillis(millis: Long) { operationRetryMillis = millis }
    fun getMaxDownloadRetryTimeMillis() = downloadRetryMillis
    fun setMaxDownloadRetryTimeMillis(millis: Long) { downloadRetryMillis = millis }
    fun getMaxUploadRetryTimeMillis() = uploadRetryMillis
    fun setMaxUploadRetryTimeMillis(millis: Long) { uploadRetryMillis = millis }

    fun getReference(path: String) = StorageReference(this, path.trim('/'))

    fun getReference() = getReference("")

    internal fun <T> call(block: () -> T): Task<T> = Tasks.call(executor, block)

    /** One request; returns the body, or throws the StorageException of an HTTP error. */
    internal fun request(method: String, query: String, objectPath: String?, type: String? = null, body: ByteArray? = null): ByteArray {
        val name = objectPath?.let { "/" + URLEncoder.encode(it, "UTF-8").replace("+", "%20") } ?: ""
        val url = URL("https://firebasestorage.googleapis.com/v0/b/$bucket/o$name$query")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        FirebaseAuth.getInstance().getAccessToken(false).result.token?.let {
            connection.setRequestProperty("Authorization", "Firebase $it")
        }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type ?: "application/octet-stream")
            connection.outputStream.use { it.write(body) }
        }
        val code = connection.responseCode
        if (code >= 400) {
            val text = connection.errorStream?.use { it.reader().readText() } ?: ""
            throw StorageException.fromHttp(code, "$method $url: $code $text")
        }
        return if (code == 204) ByteArray(0) else connection.inputStream.use { it.readBytes() }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val instances = HashMap<String, FirebaseStorage>()

        /** The storage of a bucket, given as gs://bucket. */
        @JvmStatic
        fun getInstance(url: String): FirebaseStorage = synchronized(instances) {
            val bucket = url.removePrefix("gs://").trimEnd('/')
            instances.getOrPut(bucket) { FirebaseStorage(bucket) }
        }
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {
    val name: String get() = path.substringAfterLast('/')
    val bucket: String get() = storage.bucket

    fun child(path: String) = StorageReference(storage, if (this.path.isEmpty()) path else "${this.path}/$path")

    private fun metadataOf(bytes: ByteArray): StorageMetadata {
        val json = JsonParser.parseString(String(bytes)).asJsonObject
        return StorageMetadata(
            json.get("name")?.asString, json.get("bucket")?.asString, json.get("contentType")?.asString,
            json.get("size")?.asString?.toLongOrNull() ?: 0
        )
    }

    private fun upload(bytes: ByteArray, metadata: StorageMetadata?) = storage.call {
        val query = "?uploadType=media&name=" + URLEncoder.encode(path, "UTF-8")
        UploadTask.TaskSnapshot(metadataOf(storage.request("POST", query, null, metadata?.contentType, bytes)))
    }

    fun putBytes(bytes: ByteArray): Task<UploadTask.TaskSnapshot> = upload(bytes, null)

    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> = putFile(uri, StorageMetadata.Builder().build())

    fun putFile(uri: Uri, metadata: StorageMetadata): Task<UploadTask.TaskSnapshot> = storage.call {
        // Only the URI's path is read, as a local file, so a content URI fails here; the Firebase
        // SDK opens any URI through the ContentResolver.
        File(requireNotNull(uri.path)).readBytes()
    }.continueWithTask { upload(it.result, metadata) }

    fun getFile(destination: File): Task<FileDownloadTask.TaskSnapshot> = storage.call {
        val bytes = storage.request("GET", "?alt=media", path)
        destination.writeBytes(bytes)
        FileDownloadTask.TaskSnapshot(bytes.size.toLong())
    }

    fun getStream(): Task<StreamDownloadTask.TaskSnapshot> = storage.call {
        // The whole object is read into memory before the stream is handed over; the Firebase SDK
        // streams it from the connection.
        val bytes = storage.request("GET", "?alt=media", path)
        StreamDownloadTask.TaskSnapshot(ByteArrayInputStream(bytes), bytes.size.toLong())
    }

    fun delete(): Task<Void?> = storage.call {
        storage.request("DELETE", "", path)
        null
    }

    val metadata: Task<StorageMetadata> get() = storage.call { metadataOf(storage.request("GET", "", path)) }

    val downloadUrl: Task<Uri> get() = storage.call {
        storage.request("GET", "", path)
        // This URL has no download token, unlike the one Firebase returns, which carries a token
        // query parameter granting access without sign-in.
        Uri.parse("https://firebasestorage.googleapis.com/v0/b/${storage.bucket}/o/" + Uri.encode(path) + "?alt=media")
    }

    /** Every object and prefix directly under this reference. */
    fun listAll(): Task<ListResult> = storage.call {
        val prefix = if (path.isEmpty()) "" else "$path/"
        // One request only, so a paged answer is cut at its first page; the Firebase SDK's listAll
        // follows page tokens until the listing ends.
        val json = JsonParser.parseString(String(storage.request("GET", "?prefix=" + URLEncoder.encode(prefix, "UTF-8") + "&delimiter=/", null))).asJsonObject
        ListResult(
            json.getAsJsonArray("items").map { StorageReference(storage, it.asJsonObject.get("name").asString) },
            json.getAsJsonArray("prefixes").map { StorageReference(storage, it.asString) },
        )
    }
}
