package unnamed

/**
 * Matches old shared_prefs file names (kind 14: copies of the Box SDK's auth storage file saved
 * under another name, e.g. with the package prefix, which move back to the name the SDK reads).
 */
class PrefsNameMatcher(private val kind: Int) : (String) -> Boolean {
    override fun invoke(fileName: String): Boolean =
        fileName != BOX_AUTH_STORAGE && fileName.endsWith(BOX_AUTH_STORAGE)

    companion object {
        const val BOX_AUTH_STORAGE = "com.box.androidsdk.content.auth.BoxAuthentication.AuthStorage_SharedPref.xml"
    }
}
