package unnamed

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.review.ReviewFragment
import java.util.UUID

/** View binding of layout/fragment_review.xml (ReviewFragment): the scans to send, under a collapsing toolbar. */
class ReviewFragmentBinding(
    private val rootView: ConstraintLayout,
    val toolbarHeader: ToolbarHeader,
    val toolbar: ToolbarView,
    val recyclerView: CustomRecyclerView,
    val sendButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewFragmentBinding {
            val root = inflater.inflate(R.layout.fragment_review, parent, false) as ConstraintLayout
            if (attachToParent) parent!!.addView(root)
            return ReviewFragmentBinding(
                root, root.findViewById(R.id.toolbar_header), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.recycler_view), root.findViewById(R.id.send_button),
            )
        }
    }
}

/** The toolbar's own views, by the names the review screen uses. */
val ToolbarView.headerView: ToolbarContentBinding get() = binding
val ToolbarContentBinding.moreView: View get() = moreButton
val ToolbarContentBinding.backView: View get() = backButton
val ToolbarContentBinding.titleView: TextView get() = title

/** The review list's documents: the same by id, unchanged while equal (the footer row is null). */
object DocumentDiffCallbacks {
    @JvmField
    val lazyInstance: Lazy<DiffUtil.ItemCallback<Document>> = lazy {
        object : DiffUtil.ItemCallback<Document>() {
            override fun areItemsTheSame(oldItem: Document, newItem: Document) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Document, newItem: Document) = oldItem == newItem
        }
    }
}

/** View binding of layout/review_document_item.xml: one scan of the review list. */
class ReviewDocumentBinding(
    private val rootView: LinearLayout,
    val thumbnail: ImageView,
    val name: TextView,
    val pages: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewDocumentBinding {
            val root = inflater.inflate(R.layout.review_document_item, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            return ReviewDocumentBinding(root, root.findViewById(R.id.thumbnail), root.findViewById(R.id.name), root.findViewById(R.id.pages))
        }
    }
}

/** View binding of layout/review_footer.xml: the space under the last scan, above the send button. */
class ReviewFooterBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewFooterBinding {
            val root = inflater.inflate(R.layout.review_footer, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ReviewFooterBinding(root)
        }
    }
}

/** A scan of the review list: its first page, name and page count; a tap opens its options. */
class PageThumbnailHolder(inflater: LayoutInflater, parent: ViewGroup, private val fragment: ReviewFragment) :
    DocumentItemHolder(inflater, parent, ReviewDocumentBinding::inflate as (LayoutInflater, ViewGroup, Boolean) -> ViewBinding) {

    override fun bindDocument(document: Document) {
        val row = binding as ReviewDocumentBinding
        fragment.storage.applyDefaultName(document)
        row.name.text = document.getSafeFilename()
        row.pages.text = row.root.resources.getQuantityString(R.plurals.review_document_pages, document.pages.size, document.pages.size)
        // the cropped page, as the preview shows it
        val file = document.pages.firstOrNull()?.let { fragment.storage.getPageCacheFile(it) }
        row.thumbnail.setImageBitmap(file?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) })
        row.root.setOnClickListener { fragment.showDocumentOptions(document) }
    }

    override fun unbind() {
        val row = binding as ReviewDocumentBinding
        row.thumbnail.setImageBitmap(null)
        row.root.setOnClickListener(null)
    }
}

/** The review list's footer row. */
class PageHeaderHolder(inflater: LayoutInflater, parent: ViewGroup, @Suppress("UNUSED_PARAMETER") fragment: ReviewFragment) :
    DocumentItemHolder(inflater, parent, ReviewFooterBinding::inflate as (LayoutInflater, ViewGroup, Boolean) -> ViewBinding)

/** Shows [list] (copied by the differ's rules), then runs [onShown]. */
fun MultiViewTypeAdapter.submit(list: List<Any?>, onShown: () -> Unit) = submitList(list, onShown)

/** View binding of layout/review_options.xml: the options of one scan under review. */
class ReviewOptionsBinding(
    private val rootView: LinearLayout,
    val share: View,
    val tag: View,
    val rename: View,
    val delete: View,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewOptionsBinding {
            val root = inflater.inflate(R.layout.review_options, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            return ReviewOptionsBinding(root, root.findViewById(R.id.option_share), root.findViewById(R.id.option_tag),
                root.findViewById(R.id.option_rename), root.findViewById(R.id.option_delete))
        }
    }
}

/** The options sheet of a scan under review: share, tag, rename, delete (ReviewActionListener reports the choice). */
class ReviewOptionsFragment : BottomDialogFragment<ReviewOptionsBinding>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override val config = FactoryHolder(0, ReviewOptionsBinding::inflate, 17)

    override fun isExpandable() = false

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ReviewOptionsBinding, savedInstanceState: Bundle?) {
        binding.share.setOnClickListener(ReviewActionListener(this, dialog, 0))
        binding.tag.setOnClickListener(ReviewActionListener(this, dialog, 1))
        binding.rename.setOnClickListener(ReviewActionListener(this, dialog, 2))
        binding.delete.setOnClickListener(ReviewActionListener(this, dialog, 3))
    }
}

/** Sets the dialog's id and arguments (BaseDialogFragment.setup) before it is shown. */
fun BaseDialogFragment.showIfAbsent(dialogId: Long, arguments: Bundle?) = setup(dialogId, arguments)

/** The rename sheet's arguments, as HintEditFragment reads them. */
fun BaseDialogFragment.getDialogArgs(): TypedHolder2 = TypedHolder2(arguments)

/** Runs [block] with the int argument under [key] when there is one. */
fun TypedHolder2.updateIntArgument(key: String, block: (Int) -> Unit) {
    val args = value as Bundle
    if (args.getInt(key, 0) == args.getInt(key, 1)) block(args.getInt(key))
}

private fun TextView.bindText(args: TypedHolder2, key: String) {
    args.updateIntArgument("${key}Res") { setText(it) }
    val bundle = args.value as Bundle
    (bundle.getCharSequence(key) ?: bundle.getString(key))?.let { text = it }
}

fun TextView.bindTitle(args: TypedHolder2) = bindText(args, "title")
fun TextView.bindConfirmButton(args: TypedHolder2) = bindText(args, "confirm")
fun TextView.bindCancelButton(args: TypedHolder2) = bindText(args, "cancel")

/** View binding of layout/hint_edit.xml: a titled text field with confirm and cancel. */
class HintEditBinding(
    private val rootView: LinearLayout,
    val titleView: TextView,
    val editText: EditText,
    val confirmButton: TextView,
    val cancelButton: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

object HintFactory : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.hint_edit, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        return HintEditBinding(root, root.findViewById(R.id.hint_title), root.findViewById(R.id.hint_edit),
            root.findViewById(R.id.hint_confirm), root.findViewById(R.id.hint_cancel))
    }
}

/** A text from resources (a plural, or a formatted string of other texts). */
interface TextResource {
    fun resolve(resources: Resources): String
}

class PluralText(private val res: Int, private val count: Int, private vararg val args: Any) : TextResource {
    override fun resolve(resources: Resources): String = resources.getQuantityString(res, count, *args)
}

/** The sheet's answers: this fragment confirms, the topmost one is cancelled. */
fun EdgeToEdgeBottomSheetDialog.closeFragment(fragment: BaseDialogFragment) = fragment.onAction(DialogResult.CONFIRM)

fun EdgeToEdgeBottomSheetDialog.closeTopMostFragment() = cancel()

/** View binding of layout/review_confirmation.xml: "send N scans to M destinations?". */
class ReviewBinding(private val rootView: LinearLayout, val layout: ReviewBinding.Layout) : ViewBinding {
    class Layout(val title: TextView, val acceptButton: View, val declineButton: View)

    override fun getRoot(): LinearLayout = rootView
}

object ReviewDefaults : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.review_confirmation, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        return ReviewBinding(root, ReviewBinding.Layout(root.findViewById(R.id.review_confirmation_title),
            root.findViewById(R.id.review_confirmation_accept), root.findViewById(R.id.review_confirmation_decline)))
    }
}

/* The document view model's dialogs and results, by the review's names. */
fun DocumentSyncViewModel.findDialog(requestCode: Long): TagSelectDialog? = createTagDialog(requestCode)

fun DocumentSyncViewModel.newInstance(requestCode: Long, text: String?): FormatOptionsSheet =
    DocumentSyncViewModel.newInstance(requestCode, text)

fun DocumentSyncViewModel.onUploadResult(requestKey: String, result: Bundle?): String? = handleShareResult(requestKey, result)

fun DocumentSyncViewModel.applyTagResult(requestKey: String, result: Bundle?) = handleTagResult(requestKey, result)

/* The store, by the review's names. */

/** The destinations (preset icons) picked for the document. */
fun DestinationStore.getDestinations(document: Document): Set<String> = getDocumentSelection(document)

/** Reads the documents afresh into these objects. */
suspend fun DestinationStore.mergeDocumentUpdates(documents: List<Document>) = reloadDocuments(documents)

suspend fun DestinationStore.setDocumentsLocation(documents: List<Document>, location: Location) =
    documents.forEach { setDocumentLocation(it, location) }

/** After the documents left the loose locations: the loose pages left behind go. */
suspend fun DestinationStore.mergePageUpdates() = removeLooseDocuments()

fun DestinationStore.markDocuments(ids: List<UUID>, pending: Boolean) = ids.forEach { setPendingUpload(it, pending) }

/**
 * The scans under review; the pages no scan holds yet (a round not checked in the quick check) are
 * stored as a scan with its own id, as the scan screen's closeRound stores a checked round.
 */
suspend fun DestinationStore.fetchLooseMergeDocuments(vararg locations: Location): List<Document> =
    getDocuments(*locations).map { if (isPlaceholderId(it.id)) it.copy(id = UUID.randomUUID()).also { round -> updateDocuments(listOf(round)) } else it }

val Document.createdAt: java.util.Date get() = created
