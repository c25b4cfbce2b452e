package unnamed

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.viewbinding.ViewBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.rb.rocketbook.R
import com.rb.rocketbook.api.MaxMindGeoLocator
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// What the developer screen (ui/home/test/DeveloperFragment) calls that the code has nowhere else.

/** Binding of fragment_developer.xml: toolbar over a scroll view whose column the screen fills. */
class FragmentDeveloperBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbarHeader: ToolbarHeader,
    @JvmField val toolbar: ToolbarView,
    @JvmField val scrollView: ScrollView,
    @JvmField val layoutContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDeveloperBinding {
            val view = inflater.inflate(R.layout.fragment_developer, parent, false)
            if (attachToParent) parent!!.addView(view)
            return FragmentDeveloperBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.toolbar_header),
                view.findViewById(R.id.toolbar),
                view.findViewById(R.id.scroll_view),
                view.findViewById(R.id.layout_container),
            )
        }
    }
}

/** The developer screen's activity-wide state: whether the vertical guidelines are to be drawn. */
class DeveloperViewModel(application: Application) : AndroidViewModel(application) {
    val showGuidelines = MutableStateFlow(TestFeatures.SHOW_VERTICAL_GUIDELINES.isEnabled())

    /** Publishes the guidelines switch's current value to whoever draws them. */
    fun requestGuidelines() {
        showGuidelines.value = TestFeatures.SHOW_VERTICAL_GUIDELINES.isEnabled()
    }
}

// The FTUE / home-tile / tooltip states the developer screen resets, kept in AppPreferences under
// their own names (the keep-scanning tooltip's "dismissed" key is read by its presence, as the
// scan screen's tooltip code does).

var AppPreferences.firstScanFtueShown: Boolean
    get() = preferences.getBoolean("firstScanFtueShown", false)
    set(value) = putBoolean("firstScanFtueShown", value)

var AppPreferences.destinationTileResetVersion: Int
    get() = preferences.getInt("destinationTileResetVersion", -1)
    set(value) = putInt("destinationTileResetVersion", value)

var AppPreferences.keepScanningTooltipShown: Boolean
    get() = preferences.getBoolean("keepScanningTooltipShown", false)
    set(value) = putBoolean("keepScanningTooltipShown", value)

var AppPreferences.keepScanningTooltipCreated: Long?
    get() = preferences.getLong("keepScanningTooltipCreated", 0L).takeIf { preferences.contains("keepScanningTooltipCreated") }
    set(value) = if (value == null) removeKey("keepScanningTooltipCreated") else preferences.edit().putLong("keepScanningTooltipCreated", value).apply()

var AppPreferences.keepScanningTooltipDismissed: Long?
    get() = preferences.getLong("keepScanningTooltipDismissed", 0L).takeIf { preferences.contains("keepScanningTooltipDismissed") }
    set(value) = if (value == null) removeKey("keepScanningTooltipDismissed") else preferences.edit().putLong("keepScanningTooltipDismissed", value).apply()

/** A dimension of this view's resources in whole pixels. */
fun View.dimensionPixelSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * Sets [listener] (null makes the view not clickable) and puts the padding back as it was: a
 * background set along with clickability must not change it.
 */
fun View.setClickListenerKeepPadding(listener: View.OnClickListener?) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    setOnClickListener(listener)
    isClickable = listener != null
    setPadding(left, top, right, bottom)
}

/** Shows the MaxMind location as JSON in a dialog, or the failure: the one the last lookup cached, or a new lookup. */
suspend fun showMaxMindResponse(context: Context, cached: Boolean) {
    val text = (if (cached) MaxMindGeoLocator.fetchLocationInfo() else MaxMindGeoLocator.fetchIp()).fold(
        { GsonBuilder().setPrettyPrinting().create().toJson(it) },
        { it.message ?: it.toString() },
    )
    AlertDialog.Builder(context).setTitle("MaxMind").setMessage(text).setPositiveButton(android.R.string.ok, null).show()
}

/**
 * Sends the native dumps (files/dump, where Native.initialize points the library) to Crashlytics
 * when there are any: [onSend] runs first, then each file's text is logged and the reports sent.
 * [internal] marks the report as one the app made itself rather than a user's request.
 */
fun Context.sendDataIfExists(internal: Boolean, onSend: () -> Unit) {
    val files = File(filesDir, "dump").listFiles()?.filter { it.isFile && it.length() > 0 }.orEmpty()
    if (files.isEmpty()) return
    onSend()
    val crashlytics = FirebaseCrashlytics.getInstance()
    crashlytics.setCustomKey("internal", internal)
    files.forEach { crashlytics.log("${it.name}: ${it.readText()}") }
    crashlytics.recordException(IllegalStateException("dump report (${files.size} files)"))
    crashlytics.sendUnsentReports()
}

/**
 * Shows a text-entry dialog with [title] and [message] (as its hint) in this fragment's child
 * manager, and returns its dialog id: the entered text comes back in onDialogResult.
 */
fun Fragment.showEnterValueDialog(title: String, message: String): Long {
    val dialogId = BaseDialogFragment.dialogIdCounter.incrementAndGet()
    HintEditFragment().apply {
        setDialogArgs(dialogId, BundleFactory(null) {
            putString("title", title)
            putString("hint", message)
        }.build(), null)
    }.showInChildManager(this, true)
    return dialogId
}

/**
 * Deletes the image files of the pages kept in the locations that need no files (the scans backed
 * up remotely, which are fetched again when opened).
 */
suspend fun DestinationStore.deleteNonRequiredImages(@Suppress("UNUSED_PARAMETER") context: Context) {
    collectLocations(*Location.getNonRequiredFilesLocations())
        .flatMap { it.pages }
        .forEach { getPageFile(it).delete() }
}

/** Decodes every stored page's image on sixteen parallel workers, in random order. */
fun DestinationStore.runStressTest() {
    scope.launch {
        val pages = Location.getAll().flatMap { collectLocations(it) }.flatMap { it.pages }.shuffled()
        val nextIndex = AtomicInteger(0)
        (0 until 16).map {
            async(Dispatchers.Default) {
                while (true) {
                    val index = nextIndex.getAndIncrement()
                    if (index >= pages.size) break
                    BitmapFactory.decodeFile(getPageFile(pages[index]).path)?.let(Bitmap::recycle)
                }
            }
        }.awaitAll()
    }
}

/**
 * Stores [count] copies of scans kept on the device, each a random one under new document and
 * page ids. Nothing happens when there are no local scans.
 */
suspend fun DestinationStore.duplicateScans(count: Long) {
    val localDocs = collectLocations(Location.LOCAL)
    if (localDocs.isEmpty()) return
    val copies = (0 until count).map {
        val original = localDocs.random()
        original.copy(id = UUID.randomUUID(), pages = original.pages.map { page -> page.copy(id = UUID.randomUUID()) })
    }
    updateDocuments(copies)
}
