package unnamed

import android.content.Context
import java.io.File

/**
 * Picks shared_prefs files for the start's migrations. Kind 0: the app's own stores
 * ("<package>.Name.xml" and "<package>.Name_unencrypted.xml"). Kind 1: plain copies of them
 * ("_unencrypted") that hold nothing any more.
 */
class PrefsFileFilter(private val context: Context, private val kind: Int) : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        val name = file.name
        if (!name.startsWith(context.packageName + ".") || !name.endsWith(".xml")) return false
        return when (kind) {
            0 -> true
            else -> name.endsWith("_unencrypted.xml") &&
                context.getSharedPreferences(name.removeSuffix(".xml"), Context.MODE_PRIVATE).all.isEmpty()
        }
    }
}
