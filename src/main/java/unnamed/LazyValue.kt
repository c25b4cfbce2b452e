package unnamed

/**
 * A value computed by initializer on first use, once, under a lock (kotlin's synchronized lazy,
 * under the name the code uses).
 */
open class LazyValue<out T>(initializer: () -> T) : Lazy<T> {
    private val delegate: Lazy<T> = lazy(initializer)

    override val value: T get() = delegate.value

    override fun isInitialized(): Boolean = delegate.isInitialized()

    override fun toString(): String = delegate.toString()
}
