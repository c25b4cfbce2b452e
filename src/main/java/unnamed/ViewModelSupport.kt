package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** A fragment's view models, as `by viewModels()` and Hilt's fragment factory give them. */
object ViewModelSupport {
    @JvmStatic
    fun <VM : ViewModel> viewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: (() -> ViewModelProvider.Factory)?
    ): LazyValue<VM> {
        val lazy = fragment.createViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer)
        return LazyValue { lazy.value }
    }

    /** Hilt's fragment factory: the activity's, which builds the view models that take the app component's parts. */
    @JvmStatic
    fun factoryFor(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        createFragmentHolder(fragment.requireActivity(), delegate)
}
