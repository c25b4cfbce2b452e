package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The component manager of a fragment entry point (Hilt's generated base keeps one per fragment).
 * Its component holds the app component, from which the fragment's inject() reads its providers
 * (there is no Hilt transform in this build).
 */
class ComponentManager(private val fragment: Fragment) : GeneratedComponentManager<Any> {
    private val component by lazy {
        FragmentComponentImpl(
            (fragment.requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        )
    }

    override fun generatedComponent(): Any = component

    companion object {
        /** The activity under [context]'s wrappers. */
        @JvmStatic
        fun findActivity(context: Context): Context = FragmentComponentManager.findActivity(context)
    }
}
