package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope

/**
 * The generic form of BaseBindingActivity that the Kotlin screens extend (as
 * `BaseBindingActivity<VB>(flag)` with `override val bindingInflater`): the binding VB is inflated
 * by bindingInflater in onCreate and becomes the content view. The flag is BusyDialogActivity's.
 */
abstract class TypedBindingActivity<VB : ViewBinding>(isLightStatusBar: Boolean) :
    BusyDialogActivity(isLightStatusBar) {

    abstract val bindingInflater: (LayoutInflater) -> VB

    var binding: VB? = null

    /** While set, a touch outside the focused view goes to that view's outside-touch handling. */
    var isBusy: Boolean
        get() = dismissOnTouchOutside.get()
        set(value) = setTouchOutsideDismiss(value)

    init {
        // No Hilt transform here: the @Inject fields are set once the context is available.
        addOnContextAvailableListener { ScreenInjector.inject(this) }
    }

    /** Runs block through launchBusy while the activity is at least created. */
    fun runWithSession(forceSync: Boolean, block: suspend CoroutineScope.() -> Unit) =
        launchBusy(forceSync, block as Function2<*, *, *>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so setContentView supplies it.
        binding = bindingInflater(layoutInflater)
        setContentView(binding!!.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
