package unnamed

import com.parse.ParseObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object CommonUtils2 {
    private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /** A random string of [length] letters and digits. */
    @JvmStatic
    fun randomAlphanumeric(length: Int): String =
        (1..length).map { ALPHANUMERIC.random() }.joinToString("")

    /** Makes [file]'s directory and leaves [file] new and empty. */
    @JvmStatic
    fun prepareFile(file: File) {
        file.parentFile?.mkdirs()
        file.delete()
        file.createNewFile()
    }

    /** [file] with [suffix] put between its name and its extension ("Scan.jpg", " [Work]" gives "Scan [Work].jpg"). */
    @JvmStatic
    fun buildCandidateFile(file: File, suffix: String): File =
        File(file.parentFile, file.nameWithoutExtension + suffix + getExtension(file))

    /** [file], or while that exists the first free "name (n).ext" beside it. */
    @JvmStatic
    fun createUniqueFile(file: File): File {
        var candidate = file
        var n = 1
        while (candidate.exists()) candidate = buildCandidateFile(file, " (${n++})")
        return candidate
    }

    /** The extension with its dot, "" when the name has none. */
    @JvmStatic
    fun getExtension(file: File): String = FileUtils2.getExtension(file)

    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream): Long = input.copyTo(output)

    /** Makes [file]'s folder and the file itself, if it is not there yet. */
    @JvmStatic
    fun tryCreateFile(file: File): Boolean {
        file.parentFile?.mkdirs()
        return file.createNewFile()
    }

    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

    /** Saves [obj] to the Parse server; only cancellation is thrown. */
    suspend fun saveAwait(obj: ParseObject): Result<Unit> {
        val result = runCatching {
            suspendCancellableCoroutine<Unit> { continuation ->
                obj.saveInBackground().continueWith { task ->
                    if (task.isFaulted) continuation.resumeWithException(task.error) else continuation.resume(Unit)
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    /** Deletes [obj] on the Parse server; only cancellation is thrown. */
    suspend fun deleteAwait(obj: ParseObject): Result<Unit> {
        val result = runCatching {
            suspendCancellableCoroutine<Unit> { continuation ->
                obj.deleteInBackground().continueWith { task ->
                    if (task.isFaulted) continuation.resumeWithException(task.error) else continuation.resume(Unit)
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    /** Fetches [obj] from the Parse server; only cancellation is thrown. */
    suspend fun <T : ParseObject> fetchAwait(obj: T): Result<T> {
        val result = runCatching {
            suspendCancellableCoroutine<T> { continuation ->
                obj.fetchInBackground<T>().continueWith { task ->
                    if (task.isFaulted) continuation.resumeWithException(task.error) else continuation.resume(task.result)
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    /** Puts [value] under [key], or removes the key when [value] is null. */
    fun putOrRemove(obj: ParseObject, key: String, value: Any?) {
        if (value != null) obj.put(key, value) else obj.remove(key)
    }

    /** The list under [key] when every element is a [T], else null. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getUserList(obj: ParseObject, key: String): List<T>? {
        val list = obj.getList<Any?>(key) ?: return null
        return if (list.all { it is T }) list as List<T> else null
    }

    /**
     * The view model factory of an injected activity (Hilt's DefaultViewModelFactories.getActivityFactory):
     * no @HiltViewModel is bound in this build, so every view model comes from the delegate.
     */
    @JvmStatic
    fun viewModelFactory(activity: androidx.activity.ComponentActivity, delegate: androidx.lifecycle.ViewModelProvider.Factory): androidx.lifecycle.ViewModelProvider.Factory = delegate
}
