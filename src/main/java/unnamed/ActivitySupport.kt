package unnamed

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Hilt's default view-model factory of an activity: it wraps the activity's own factory for
 * @HiltViewModel classes; this build has none, so the activity's factory is used as it is.
 */
fun createFragmentHolder(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
    delegate

/** Hides (or shows) the support action bar, if the activity has one. */
fun AppCompatActivity.setSupportActionBarHidden(hidden: Boolean) {
    val actionBar = supportActionBar ?: return
    if (hidden) actionBar.hide() else actionBar.show()
}
