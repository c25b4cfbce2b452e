package unnamed

import androidx.activity.ComponentActivity
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The activity's component holder, in the place of Hilt's ActivityComponentManager: the component
 * is the application's (AppComponent), looked up once the activity is created (attach) and dropped
 * when it is destroyed (clear).
 */
class StartupHelper(private val activity: ComponentActivity) {
    @Volatile
    private var component: Any? = null

    fun component(): Any = component ?: synchronized(this) {
        component ?: (activity.applicationContext as GeneratedComponentManager<*>).generatedComponent()!!
            .also { component = it }
    }

    fun attach() {
        component()
    }

    fun clear() {
        component = null
    }
}
