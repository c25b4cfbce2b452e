package unnamed

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.custom.view.EditText
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The view binding, list and listeners of TagEditFragment (the tag name sheet: type a tag, or pick
// one of the stored tags that match; either answers the tag's name).

/** View binding of layout/fragment_tag_edit.xml: the tag field over the matching tags. */
class TagEditBinding(
    private val rootView: LinearLayout,
    @JvmField val rootLayout: LinearLayout,
    @JvmField val input: EditText,
    @JvmField val recycler: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

object TagEditInflate : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_tag_edit, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        return TagEditBinding(root, root, root.findViewById(R.id.tag_input), root.findViewById(R.id.tag_recycler))
    }
}

/** The stored tags in [data] (Tag items), one chip each; a tap hands the tag to [onClick]. */
class TagEditAdapter(private val data: List<Any?>, private val onClick: (Tag) -> Unit) :
    RecyclerView.Adapter<TagEditAdapter.Holder>() {

    class Holder(val binding: TagBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = data[position] as Tag
        holder.binding.label.text = tag.value
        holder.binding.removeButton.visibility = View.GONE
        holder.binding.root.setOnClickListener { onClick(tag) }
    }
}

/** Answers CONFIRM with [name] ("BaseDialogFragment_result") added to the payload, and closes. */
private fun BaseDialogFragment.answerTag(dialog: EdgeToEdgeBottomSheetDialog, name: String) {
    dispatchResult(DialogResult.CONFIRM, BundleFactory(getPayload()) {
        putString("BaseDialogFragment_result", name)
    }.build())
    dialog.dismiss()
}

/** A tap on a stored tag answers its name. */
class TagClickHandler(
    private val fragment: TagEditFragment,
    private val dialog: EdgeToEdgeBottomSheetDialog,
    @Suppress("unused") private val binding: TagEditBinding,
) : (Tag) -> Unit {
    override fun invoke(tag: Tag) = fragment.answerTag(dialog, tag.value)
}

/** The keyboard's action answers the typed name; a blank field answers nothing. */
class TagEditorActionListener(
    private val fragment: TagEditFragment,
    private val dialog: EdgeToEdgeBottomSheetDialog,
    private val binding: TagEditBinding,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val name = binding.input.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) return false
        fragment.answerTag(dialog, name)
        return true
    }
}

/** Loads the stored tags whose names contain the typed text into [data], sorted by name. */
class TagListRefresher(
    private val binding: TagEditBinding,
    private val fragment: TagEditFragment,
    private val data: MutableList<Any?>,
    private val adapter: RecyclerView.Adapter<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val query = binding.input.text?.toString()?.trim().orEmpty()
        val tags = fragment.storage.getTags()
            .filter { query.isEmpty() || it.value.contains(query, ignoreCase = true) }
            .sortedBy { it.value.lowercase() }
        data.clear()
        data.addAll(tags)
        adapter.notifyDataSetChanged()
    }
}

/** Runs the tag list's [refresh] (launched once the screen is resumed). */
class TagRefreshTask(
    private val refresh: suspend () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refresh()
}
