package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Coroutines tied to a lifecycle owner. */
object LifecycleLaunch {

    /**
     * Launches block in the owner's lifecycle scope; it runs while the lifecycle is at least state
     * (paused below it) and is cancelled when the owner is destroyed.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun launchAtLeast(owner: LifecycleOwner, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch { owner.lifecycle.whenStateAtLeast(state, block) }
}
