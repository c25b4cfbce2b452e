package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.rb.rocketbook.store.model.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The page last opened, as PageSyncManager keeps it: saved as JSON under "page" in the "page"
 * preferences; a value that does not parse is logged and taken as none.
 */
class PageViewModel(application: Application) : AndroidViewModel(application) {

    val pageState: StateFlow<Page?> = MutableStateFlow(
        application.getSharedPreferences("page", Context.MODE_PRIVATE).getString("page", null)?.let { json ->
            runCatching { JsonFactory.create(false).fromJson(json, Page::class.java) }
                .onFailure { AppLog.e(it, "failed to get object: $json") }
                .getOrNull()
        }
    )

    /** Opens [page] (PageSyncManager.publishPage): it is saved under "page" (null removes it) and published. */
    fun select(page: Page?) {
        val preferences = getApplication<Application>().getSharedPreferences("page", Context.MODE_PRIVATE)
        if (page != null) preferences.putObject("page", page) else preferences.removeKey("page")
        (pageState as MutableStateFlow).value = page?.copy()
    }
}
