package unnamed

import unnamed.BundleFactory as BundleBuilder
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.main.HomeFragment

/**
 * Single-argument callbacks; [kind] selects the action applied to [target] and the argument.
 */
class ActionCallback(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Every branch casts target and input without checks, so a kind paired with other types throws
     * ClassCastException. The kinds whose classes are not in the build are in ActionCallbackPendingRoles.
     */
    override fun invoke(input: Any?): Any? =
        when (kind) {
            2 -> run {
                val details = target as Details
                val builder = input as BundleBuilder
                // The key string must match the one the receiving side reads.
                builder.bundle.putParcelable("details", details)
                Unit
            }
            9 -> run {
                // HomeFragment's workflow cards: a tapped workflow opens its how-to, as the how-to
                // list does (the carousel reads it from the "workflow" argument, kind 28).
                val fragment = target as HomeFragment
                val arguments = BundleBuilder(null, { ActionCallback(input as Workflow, 28).invoke(this) }).build()
                fragment.findNavController().navigate(R.id.nav_how_to_carousel, arguments)
            }
            28 -> run {
                val workflow = target as Workflow
                val builder = input as BundleBuilder
                builder.bundle.putParcelable("workflow", workflow)
                Unit
            }
            // The other kinds' targets are not in the build (ActionCallbackPendingRoles).
            else -> throw ClassCastException("ActionCallback kind $kind")
        }
}
