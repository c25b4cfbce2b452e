package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Named shared preferences, opened on first use (kind 2: private mode). */
object PreferenceFactory {
    @JvmStatic
    fun lazyPreferences(@Suppress("UNUSED_PARAMETER") kind: Int, context: Context, name: String): Lazy<SharedPreferences> =
        lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }
}

/**
 * The how-to filters over the workflows: kind 9 keeps those with a how-to section, kind 10 those
 * with an id (as the how-to list filters them).
 */
class WorkflowPredicate(private val kind: Int) : (Workflow) -> Boolean {
    override fun invoke(workflow: Workflow): Boolean = when (kind) {
        9 -> workflow.details.section != null
        else -> workflow.id.isNotEmpty()
    }
}

/** Kind 3: keeps the workflows whose id is not in [ids] (the ones not hidden from home). */
class ContainsPredicate(@Suppress("unused") private val kind: Int, private val ids: Set<*>) : (Workflow) -> Boolean {
    override fun invoke(workflow: Workflow): Boolean = workflow.id !in ids
}

/** The workflows shown on home, following the hidden ids that [hidden] emits (kind 14). */
class HiddenWorkflowsFlow(
    private val hidden: Flow<Set<*>>,
    @Suppress("unused") private val store: WorkflowVisibilityStore,
    @Suppress("unused") private val kind: Int,
) : Flow<List<Workflow>> {
    override suspend fun collect(collector: FlowCollector<List<Workflow>>) {
        hidden.map { WorkflowVisibilityStore.filterWorkflows(it) }.collect(collector)
    }
}

object FlowOperators {
    /** Emits only changes, so an unchanged list is not sent twice. */
    @JvmStatic
    fun <T> wrap(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
