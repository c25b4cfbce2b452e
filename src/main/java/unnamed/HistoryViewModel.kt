package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * The history's view model: the stored scans (the normal locations, REMOTE and LOCAL), reloaded
 * whenever the store changes, and the list shown from them: matching the search string (names,
 * and the handwriting text too with the OCR search setting on) in the chosen sort order.
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val storage: DestinationStore =
        ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

    val userPreferences = PreferenceReader(application)

    /** Every stored scan, as last loaded. */
    val documents = MutableStateFlow<List<Document>>(emptyList())

    val searchString = MutableStateFlow<String?>(null)

    val orderMode = MutableStateFlow(SortOption.of(userPreferences))

    private val loading = MutableStateFlow(true)

    /** Whether the scans are still being loaded. */
    val filters: Flow<Boolean> = loading

    /** Messages for the user (a failed load). */
    val messages = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** A new sort order chosen (not the initial one). */
    val sortChanges: Flow<SortOption> = orderMode.drop(1)

    /** The scans shown: matching the search string, in the sort order. */
    val items: Flow<List<Document>> = combine(documents, searchString, orderMode) { all, query, order ->
        val text = query?.trim().orEmpty()
        val searchHandwriting = userPreferences.getBoolean(R.string.use_ocr_search)
        all.filter { document ->
            text.isEmpty() || document.filename.contains(text, true) ||
                (searchHandwriting && document.pages.any { it.ocrInfo.content?.contains(text, true) == true })
        }.sortedWith(order.comparator)
    }

    private val storeListener: () -> Unit = { reload() }

    init {
        storage.addListener(storeListener)
        reload()
    }

    fun reload() {
        viewModelScope.launch {
            runCatching { storage.collectLocations(*Location.getNormalLocations()) }
                .onSuccess { documents.value = it }
                .onFailure { messages.tryEmit("Unable to load your scans.") }
            loading.value = false
        }
    }

    override fun onCleared() {
        storage.removeListener(storeListener)
    }
}
