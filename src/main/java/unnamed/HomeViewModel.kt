package unnamed

import android.app.Application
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
 * after every store write) and whether the recent list is expanded.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val store: DestinationStore =
        ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

    private val documentsState = MutableStateFlow<List<Document>?>(null)

    /** Null until the first read of the store has finished. */
    val documents: StateFlow<List<Document>?> = documentsState.asStateFlow()

    val isExpanded = MutableStateFlow(false)

    private val storeListener: () -> Unit = { reload() }

    init {
        store.addListener(storeListener)
        reload()
    }

    private fun reload() {
        viewModelScope.launch {
            documentsState.value = store.collectLocations(*Location.getNormalLocations()).sortedByDescending { it.created }
        }
    }

    override fun onCleared() {
        store.removeListener(storeListener)
    }
}
