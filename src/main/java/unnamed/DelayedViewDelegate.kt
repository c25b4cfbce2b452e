/*
 * Dialog fragment that, when its binding is bound, posts a DialogTask for the dialog onto the root
 * view's message queue after a fixed delay.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class DelayedViewDelegate : BaseBindingDialogFragment<DelayedDialogBinding>() {
    override val config: FactoryHolder =
        FactoryHolder(0, DelayedDialogBinding::inflate, 17)


    override fun bindView(dialog: BindingDialog, binding: DelayedDialogBinding, bundle: Bundle?) {
        val view: View = binding.root
        // Gives 2000, since postDelayed takes milliseconds.
        val delay: Long = 2.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        // Runs the dialog task two seconds later
        view.postDelayed(DialogTask(dialog, 1), delay)
    }
}
