/*
 * Holds which workflows are hidden from home. The hidden ids are read once from the hideFromHome
 * set of the Workflows preferences at construction and exposed through a state flow, from which
 * visibleWorkflows is derived.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class WorkflowVisibilityStore(context: Application) : AndroidViewModel(context) {
    val prefsLazy = PreferenceFactory.lazyPreferences(2, context, "Workflows")

    var hiddenIds = PreferenceReader.readStringSet(prefsLazy.value, "hideFromHome")
    val hiddenWorkflowsState = MutableStateFlow(hiddenIds)

    val visibleWorkflows = FlowOperators.wrap(HiddenWorkflowsFlow(hiddenWorkflowsState, this, 14))

    /**
     * Keeps the entries of Workflow.all that pass both WorkflowPredicate filters and the
     * ContainsPredicate built on the given set.
     */
    companion object {
        @JvmStatic
        fun filterWorkflows(set: Set<*>) =
            Workflow.all.asSequence()
                .filter(WorkflowPredicate(9))
                .filter(WorkflowPredicate(10))
                .filter(ContainsPredicate(3, set))
                .toList()
    }
}
