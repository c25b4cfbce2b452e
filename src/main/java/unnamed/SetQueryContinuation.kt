package unnamed

import android.database.SQLException

/** Runs the tracker's table check within the given transaction scope. */
fun td9.setQueryForKey(): suspend (sk6) -> Any? = { scope ->
    td9.a(this@setQueryForKey, scope)
}

/**
 * Runs the table check in an immediate transaction. Yields an empty set while a transaction is
 * already running or when the check fails with an [SQLException].
 */
fun td9.setQueryForExecutor(): suspend (da9) -> Set<*>? = { executor ->
    if (executor.b()) {
        emptySet<Any?>()
    } else {
        try {
            executor.a(ca9.IMMEDIATE, setQueryForKey()) as Set<*>?
        } catch (e: SQLException) {
            // A failed check returns an empty set instead of propagating the exception to the
            // caller.
            emptySet<Any?>()
        }
    }
}
