package strings

object StringUtil {

    /**
     * Replaces each character that file and folder names at the destinations may not hold with
     * "_", e.g. "a/b:c" becomes "a_b_c".
     */
    fun sanitizeName(name: String): String = name.replace(Regex("[\"*:<>?/\\\\|#%\u0000-\u001f]"), "_")
}
