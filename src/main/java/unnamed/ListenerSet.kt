package unnamed

/**
 * A set of listeners, kept in the order they were added. Callers notify a snapshot, so a listener
 * may register or unregister while the others are being notified. The int argument is the id the
 * merged classes of the original passed; it takes no part in the behaviour.
 */
class ListenerSet<T>(@Suppress("UNUSED_PARAMETER") kind: Int) {
    @JvmField
    val items = LinkedHashSet<T>()

    fun register(listener: T) {
        synchronized(items) { items.add(listener) }
    }

    fun add(listener: T) = register(listener)

    fun remove(listener: T) = unregister(listener)

    fun unregister(listener: T) {
        synchronized(items) { items.remove(listener) }
    }

    fun snapshot(): List<T> = synchronized(items) { items.toList() }
}
