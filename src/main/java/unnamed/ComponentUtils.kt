package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import kotlin.reflect.KClass

/**
 * Switches one of the app's own activities on or off (the sign-in redirect receivers, which take
 * redirects only while a sign-in runs). DONT_KILL_APP keeps the process alive meanwhile.
 */
object ComponentUtils {
    @JvmStatic
    fun setComponentEnabled(context: Context, component: KClass<*>, enabled: Boolean) {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, component.java),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
