package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.ToolbarView
import kotlin.reflect.KClass
import kotlinx.parcelize.Parcelize

/** One scanned page handed to the smart-lists screen, with the label its tab shows. */
@Parcelize
data class PageData(val page: Page, val label: String?) : Parcelable

/** The parcelable list stored under [key], or null. */
fun <T : Parcelable> Bundle.getParcelableList(key: String, type: KClass<T>): List<T>? =
    BundleCompat.getParcelableArrayList(this, key, type.java)

fun Activity.setResultCode(resultCode: Int) = setResult(resultCode)

/**
 * Reads the given pages afresh from the store and copies what may have changed since (filter,
 * rotation, transcription, update time, location, app info) into these page objects.
 */
suspend fun DestinationStore.refreshPages(pages: List<Page>) {
    val stored = processFilenames(pages.map { it.id }).associateBy { it.id }
    pages.forEach { page ->
        stored[page.id]?.let {
            page.filterId = it.filterId
            page.rotation = it.rotation
            page.ocrInfo = it.ocrInfo
            page.updated = it.updated
            page.location = it.location
            page.info = it.info
        }
    }
}

/** The pages of the smart-lists screen, one image per page; the store is read when an image is bound. */
class PageDataAdapter(private val storage: () -> DestinationStore) : RecyclerView.Adapter<PageDataAdapter.Holder>() {
    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private var items: List<PageData> = emptyList()

    fun prepare() = setHasStableIds(false)

    fun setItems(items: List<PageData>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Shows copies of the pages, so later changes of the caller's pages show only on the next submit. */
    fun submitPages(pages: List<PageData>) = setItems(pages.map { PageData(it.page.copy(), it.label) })

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.FIT_CENTER
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = storage().getPageFile(items[position].page)
        holder.image.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
    }
}

/** A text input dialog that adds a smart list; its result carries the name under "BaseDialogFragment_result". */
class AddDirectoryDialog : BaseDialogFragment() {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_new_sl_directory, null)
        val nameInput = view.findViewById<EditText>(R.id.name_input)
        nameInput.hint = arguments?.getString(KEY_HINT)
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString(KEY_TITLE))
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val result = BundleFactory(getPayload()) { putString("BaseDialogFragment_result", nameInput.text.toString()) }
                dispatchResult(DialogResult.CONFIRM, result.build())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_HINT = "hint"
    }
}

/** Asks whether the detected list goes into the chosen smart list; confirming reports the payload (the list's JSON). */
class SaveListDialog : BaseDialogFragment() {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val smartList = runCatching {
            JsonFactory.create(false).fromJson(arguments?.getString("smartList"), SmartListTypeToken())
        }.getOrNull()
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString(KEY_TITLE))
            .setMessage(smartList?.title)
            .setPositiveButton(android.R.string.ok) { _, _ -> notifyListener(DialogResult.CONFIRM) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val KEY_TITLE = BaseDialogFragment.KEY_TITLE
    }
}

/** activity_sl_detected: the pages, their tabs and the smart lists to save into. */
class ActivitySlDetectedBinding(
    private val rootView: LinearLayout,
    @JvmField val header: ToolbarView,
    @JvmField val viewPager: ViewPager2,
    @JvmField val tabLayout: TabLayout,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ActivitySlDetectedBinding {
            val view = inflater.inflate(R.layout.activity_sl_detected, parent, attach)
            return ActivitySlDetectedBinding(
                view as LinearLayout, view.findViewById(R.id.header), view.findViewById(R.id.view_pager),
                view.findViewById(R.id.tab_layout), view.findViewById(R.id.recycler_view)
            )
        }
    }
}
