package unnamed

/** The same outcome without its value: a failure keeps its exception. */
fun <T> Result<T>.toUnitResult(): Result<Unit> = map { }
