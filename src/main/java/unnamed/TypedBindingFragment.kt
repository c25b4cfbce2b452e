package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * The generic form of BindingFragment that the Kotlin screens extend (as `BindingFragment<VB>(flags)`
 * with `override val bindingInflater`): a new binding VB per view, and a state bundle that
 * saveBindingState fills when the view goes away, kept in savedBindingState and across recreation.
 */
abstract class TypedBindingFragment<VB : ViewBinding>(flags: Int) : BaseBusyFragment(flags) {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    /** The view's binding while the view exists, else null. */
    var _binding: VB? = null

    /** The view's binding; only between onCreateView and onDestroyView. */
    val binding: VB get() = _binding!!

    var savedBindingState: Bundle? = null

    /** Does nothing by default, so the saved bundle stays empty unless a subclass writes into it. */
    open fun saveBindingState(binding: VB, outState: Bundle) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ScreenInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once and removed, so later readers of savedInstanceState don't see it.
        savedBindingState = savedInstanceState?.getBundle("bindingSavedState")
        savedInstanceState?.remove("bindingSavedState")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment manager attaches the root, so attachToParent stays false.
        val newBinding = bindingInflater(inflater, container, false)
        _binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        savedBindingState = _binding?.let { Bundle().also { state -> saveBindingState(it, state) } }
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no live view, the state captured in onDestroyView is saved instead.
        val state = _binding?.let { Bundle().also { bundle -> saveBindingState(it, bundle) } }
            ?: savedBindingState
        outState.putBundle("bindingSavedState", state)
    }
}
