package extensions

/** The empty string when [predicate] holds, else this string (AsanaAPI drops a non-positive limit this way). */
inline fun String.emptyIf(predicate: () -> Boolean): String = if (predicate()) "" else this
