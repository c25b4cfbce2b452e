package unnamed

/**
 * For a group size n, the groups of n neighbouring keys (kind 3: the keys of a store that can't be
 * read, tried out in ever larger groups).
 */
class KeyGroups(private val keys: List<String>, private val kind: Int) : (Int) -> Sequence<List<String>> {
    override fun invoke(size: Int): Sequence<List<String>> = keys.windowed(size).asSequence()
}
