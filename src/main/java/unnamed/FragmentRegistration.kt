package unnamed

/**
 * Adds (kind 0) or removes (kind 1) a fragment's unique id in the set of active tokens that
 * BusyDialogActivity.updateWindowFlags hands it; returns whether the set changed.
 */
class FragmentRegistration(private val uniqueId: String, private val kind: Int) : (MutableSet<String>) -> Boolean {
    override fun invoke(tokens: MutableSet<String>): Boolean =
        if (kind == 0) tokens.add(uniqueId) else tokens.remove(uniqueId)
}
