package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FirebaseStorage
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.BottomBarButtonView
import com.rb.rocketbook.ui.custom.view.CustomScrollView
import com.rb.rocketbook.ui.custom.view.ImageView
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import java.io.File
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * View binding of layout/fragment_scan_feedback.xml (FeedbackFragment); the lookups are
 * FragmentScanFeedbackBindingInflater's, the names the ones the fragment reads.
 */
class FragmentScanFeedbackBinding(
    private val rootView: ConstraintLayout,
    val bottomContainer: BottomBarButtonView,
    val otherInputLayout: LinearLayout,
    val ratingBar: SimpleRatingBar,
    val ratingDescription: AppCompatTextView,
    val beaconsCheckBox: AppCompatCheckBox,
    val blurryCheckBox: AppCompatCheckBox,
    val issuesLayout: LinearLayout,
    val distortedCheckBox: AppCompatCheckBox,
    val incompleteCheckBox: AppCompatCheckBox,
    val otherCheckBox: AppCompatCheckBox,
    val otherInput: AppCompatEditText,
    val colorCheckBox: AppCompatCheckBox,
    val pagesList: CustomRecyclerView,
    val content: CustomScrollView,
    val sendButton: AppCompatButton,
    val toolbar: ToolbarView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentScanFeedbackBinding =
            FragmentScanFeedbackBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent) as FragmentScanFeedbackBinding
    }
}

/** Who shows pages in a list: their image files, and when a page is shown or no longer shown (ScanPreviewAdapter's callbacks). */
interface PageOwner {
    fun getImageFile(page: Page): File

    fun requestPage(page: Page)

    fun releasePage(page: Page)
}

/** View binding of layout/scan_feedback_preview.xml: one page of the feedback screen's list. */
class MultiLayoutBinding(
    private val rootView: android.widget.FrameLayout,
    val loadingIndicator: View,
    val preview: ImageView,
    val shimmer: View,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : ViewBinding {
    override fun getRoot(): android.widget.FrameLayout = rootView

    /** Who gives the page images (the holder's callbacks). */
    var owner: PageOwner? = null
    private var page: Page? = null

    /** Shows the page's image file, or the loading state while it has none; [payload] is unused. */
    fun bind(page: Page, @Suppress("UNUSED_PARAMETER") payload: Any?) {
        release()
        this.page = page
        val owner = owner
        owner?.requestPage(page)
        val file = owner?.getImageFile(page)
        val bitmap = file?.takeIf { it.exists() }?.let { android.graphics.BitmapFactory.decodeFile(it.absolutePath) }
        preview.setImageBitmap(bitmap)
        loadingIndicator.visibility = if (bitmap == null) View.VISIBLE else View.GONE
        shimmer.visibility = if (bitmap == null) View.VISIBLE else View.GONE
    }

    fun release() {
        page?.let { owner?.releasePage(it) }
        page = null
        preview.setImageBitmap(null)
    }
}

class ScanPreviewViewHolder(val binding: MultiLayoutBinding, val callbacks: PageOwner) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.owner = callbacks
    }
}

object DiffCallbacks {
    /** Pages are the same page by id; their content when equal. */
    fun itemCallback(): DiffUtil.ItemCallback<Page> = object : DiffUtil.ItemCallback<Page>() {
        override fun areItemsTheSame(oldItem: Page, newItem: Page) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Page, newItem: Page) = oldItem == newItem
    }
}

/** The thanks after feedback was sent; closing it closes the feedback screen. */
class ThanksDialog : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(R.string.feedback_thanks_title)
    override fun message(args: Bundle): String? = getString(R.string.feedback_thanks_message)
    override val confirmRes: Int get() = R.string.preview_dialog_ok
}

fun BaseDialogFragment.setDialogId(dialogId: Long) = setup(dialogId)

/** Uploads [file] into [folder] of the bucket (under the session's base path when the repository uses it). */
suspend fun StorageRepository.upload(file: File, folder: String): Result<Unit> = upload("$folder/${file.name}", file, null)

/** Uploads [text] as [folder]/description.txt. */
suspend fun StorageRepository.uploadText(text: String, folder: String): Result<Unit> =
    upload("$folder/description.txt", text.toByteArray())

val StorageRepository.storage: FirebaseStorage get() = storageInstance

fun StorageRepository.setOperationRetryTimeMillis(ms: Long) = setMaxOperationRetryTimeMillis(ms)

/** The first failure among the results, else success with [value]. */
fun <T> List<Result<T>>.firstFailureOr(value: T): Result<T> = firstOrNull { it.isFailure } ?: Result.success(value)

/** A list kept as JSON under [key] (as putPages keeps pages); null when there is none or it doesn't parse. */
fun <T : Any> Bundle.getTypedList(key: String, type: KClass<T>): List<T>? {
    val json = getString(key) ?: return null
    return runCatching {
        JsonFactory.gson.fromJson<List<T>>(json, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, type.java).type)
    }.onFailure { AppLog.e(it, "failed to get object: $json") }.getOrNull()
}

fun BundleFactory.putTypedList(key: String, list: List<*>) = bundle.putString(key, JsonFactory.toJson(list))

fun EditText.trimmedText(): String = text?.toString()?.trim().orEmpty()

/** Leaves the screen (a destination of the navigation graph). */
fun BaseBusyFragment.safeDismiss() = navigateUp()

/** The fragment's navigation arguments (empty when it has none). */
fun BaseBusyFragment.navigationArgs(): FragmentArgs = args()

/** The bundle a TypedHolder2 of kind 14 holds (BaseBusyFragment.getArgs, the dialogs' arguments). */
val TypedHolder2.bundle: Bundle get() = value as Bundle

val <VB : ViewBinding> TypedBindingFragment<VB>.bindingOrNull: VB? get() = _binding

fun ViewBinding.showSnackbar(@StringRes message: Int) = Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()

fun ViewBinding.dpToPx(dp: Float): Int = toPixels(dp).toInt()

fun View.layoutChanges(): Flow<android.graphics.Rect> = ViewFlows.layoutChanges(this)

/** A list decoration: [space] pixels between the items. */
class SpacingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            if ((parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) outRect.left = space
            else outRect.top = space
        }
    }
}

fun ListenerRegistry.register(callback: SuspendCallback, callNow: Boolean) = addCallback(callback, callNow)

fun ListenerRegistry.unregister(callback: SuspendCallback) = removeCallback(callback)

/** Reads the pages afresh from the store, with what they know of their own files. */
suspend fun DestinationStore.loadPages(pages: List<Page>) {
    refreshPages(pages)
    pages.forEach { updatePageInfo(it) }
}

fun DestinationStore.getImageFile(page: Page): File = getPageFile(page)

/** A page came into view: what it knows of its files is refreshed (the image is read from its local file). */
fun DestinationStore.requestPage(page: Page) = updatePageInfo(page)

/** A page left the view; nothing is held for it. */
@Suppress("UNUSED_PARAMETER")
fun DestinationStore.releasePage(page: Page) {}

/** A required view is missing: reported as report does. */
fun ErrorReporter.nullPointer(message: String): Nothing = report(message)
