package unnamed

/** Builds a coroutine block that passes [list] to [function]. */
fun listInvocation(function: suspend (List<*>) -> Any?, list: List<*>): suspend TaskScope.() -> Any? = {
    function(list)
}
