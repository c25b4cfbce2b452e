package unnamed

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt's default view-model factory of an activity: it wraps the activity's own factory for the
 * view models whose dependencies come from the app component (DocumentSyncViewModel, the
 * document view model the scan, review and preview screens share), and hands every other class
 * to the activity's factory.
 */
fun createFragmentHolder(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            if (modelClass != DocumentSyncViewModel::class.java) return delegate.create(modelClass, extras)
            val context = activity.applicationContext
            val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
            return DocumentSyncViewModel(context, PreferenceReader(context), component.storageProvider.get(), component.analyticsProvider.get()) as T
        }
    }

/** Hides (or shows) the support action bar, if the activity has one. */
fun AppCompatActivity.setSupportActionBarHidden(hidden: Boolean) {
    val actionBar = supportActionBar ?: return
    if (hidden) actionBar.hide() else actionBar.show()
}
