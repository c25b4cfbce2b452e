package unnamed

import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Field
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** Runs saved-state work over the @InstanceState fields of a screen. */
object ViewBindings {

    /**
     * Calls action for each field marked @InstanceState, declared by target's class or one of its
     * superclasses, after making it accessible.
     */
    @JvmStatic
    fun runWith(target: Any, action: (Field) -> Any?) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(InstanceState::class.java)) {
                    field.isAccessible = true
                    action(field)
                }
            }
            type = type.superclass
        }
    }

    /** Runs block with each value of flow while owner is at least started (Flow.observe). */
    @JvmStatic
    fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, block: (T) -> Unit): Job = flow.observe(owner, block)
}
