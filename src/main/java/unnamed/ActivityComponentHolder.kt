package unnamed

import androidx.activity.ComponentActivity
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The component manager of an activity entry point (Hilt's generated base keeps one per
 * activity): it hands out the app component and sets the activity's @Inject fields once, through
 * ScreenInjector (there is no Hilt transform in this build).
 */
class ActivityComponentHolder(private val activity: ComponentActivity) {
    private var injected = false

    fun generatedComponent(): Any =
        (activity.application as GeneratedComponentManager<*>).generatedComponent()!!

    fun injectIfNeeded() {
        if (injected) return
        ScreenInjector.injectInto(activity)
        injected = true
    }

    /** After the activity is destroyed, a new instance injects afresh. */
    fun releaseInjection() {
        injected = false
    }
}
