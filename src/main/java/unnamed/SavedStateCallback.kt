package unnamed

/**
 * Turns a field name into its saved-state key for BaseDialogFragment and BaseBusyFragment, prefixed
 * with the fragment's unique id (kind 0 saves, kind 1 restores; both use the same key).
 */
class SavedStateCallback(private val owner: Any, @Suppress("unused") private val kind: Int) : (String) -> String {
    override fun invoke(name: String): String {
        val uniqueId = when (owner) {
            is BaseDialogFragment -> owner.uniqueDialogFragmentId
            is BaseBusyFragment -> owner.uniqueFragmentId
            else -> ""
        }
        return "${uniqueId}_$name"
    }
}
