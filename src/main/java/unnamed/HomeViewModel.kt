package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The home screen's data: the user's documents from the app's store (newest first, read again
 * after every store write), whether the recent list is expanded, and the workflows not hidden from
 * home (the "Workflows" preferences' "hideFromHome" set, as the how-to screens write it).
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val store: DestinationStore =
        ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

    private val documentsState = MutableStateFlow<List<Document>?>(null)

    /** Null until the first read of the store has finished. */
    val documents: StateFlow<List<Document>?> = documentsState.asStateFlow()

    val isExpanded = MutableStateFlow(false)

    val workflows: StateFlow<List<Workflow>> = MutableStateFlow(
        application.getSharedPreferences("Workflows", Context.MODE_PRIVATE)
            .getStringSet("hideFromHome", null).orEmpty()
            .let { hidden -> Workflow.all.filter { it.id !in hidden } }
    )

    init {
        // After onCleared the scope is cancelled, so the listener's launches do nothing.
        store.addListener { reload() }
        reload()
    }

    private fun reload() {
        viewModelScope.launch {
            documentsState.value = store.collectLocations(*Location.getNormalLocations()).sortedByDescending { it.created }
        }
    }
}
