package unnamed

/** Hands out the user session it was made with (kind 2: the app's local user). */
class LocalUserProvider(private val user: Any?, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = user
}
