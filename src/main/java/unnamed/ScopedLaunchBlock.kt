package unnamed

// Runs the block in the given mode; outside deferred mode the tracker is awaited
// before execution and released afterwards while the scope is not handled.
internal suspend fun scopedLaunchBlock(
    enabled: Boolean,
    deferred: Boolean,
    owner: StateFlowHolder,
    block: (Any?) -> Any?,
    scope: ActionExecutor
): Any? {
    val armed = enabled
    // When not enabled, the block runs directly on the provided value and the tracker is neither
    // awaited nor released.
    if (!armed) return block((scope as ValueProvider).provide())
    val mode = if (deferred) ExecutionMode.DEFERRED else ExecutionMode.IMMEDIATE

    if (!deferred && !scope.isHandled()) {
        val t = owner.tracker()
        t.observerTracker.awaitRegistration()
    }

    val result = scope.execute(mode) { block(it) }
    if (deferred) return result

    // Handled state is checked again after execution, so release depends on state after the block
    // ran.
    if (!scope.isHandled()) {
        val t = owner.tracker()
        t.observerTracker.release(t.refreshTask, t.fetchTask)
    }
    return result
}
