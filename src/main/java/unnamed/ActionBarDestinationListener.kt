package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.ui.AppBarConfiguration

/**
 * Keeps the activity's action bar in step with the navigation graph: the destination's label
 * becomes the title, and the up button shows everywhere but on the top-level destinations.
 */
class ActionBarDestinationListener(
    private val activity: AppCompatActivity,
    private val configuration: AppBarConfiguration,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val actionBar = activity.supportActionBar ?: return
        destination.label?.let { actionBar.title = it }
        actionBar.setDisplayHomeAsUpEnabled(destination.id !in configuration.topLevelDestinations)
    }
}
