package unnamed

import android.content.Context
import java.io.File

/**
 * Where the page images are kept: the kept copies under the app's files, the re-creatable ones
 * under its cache.
 */
class CoroutineScopeCache(context: Context) {

    val primaryDir = File(context.filesDir, "images")

    val secondaryDir = File(context.cacheDir, "images")

    fun getImageFile(name: String, cache: Boolean): File = File(if (cache) secondaryDir else primaryDir, name)
}
