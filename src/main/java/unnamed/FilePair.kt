package unnamed

/**
 * One shared_prefs rename rule: files whose name the matcher accepts move to newName.
 */
class FilePair(val newName: String?, val matcher: (String) -> Boolean) {

    /** A file called exactly oldName moves to newName. */
    constructor(oldName: String, newName: String) : this(newName, { it == oldName })
}
