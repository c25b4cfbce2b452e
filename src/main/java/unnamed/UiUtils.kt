package unnamed

import android.content.res.Configuration
import android.content.res.Resources

object UiUtils {

    /** True while the screen is in landscape orientation. */
    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
