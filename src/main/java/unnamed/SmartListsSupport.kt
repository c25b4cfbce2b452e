package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page

/** Told when the cached smart lists change and when a sync with the backend starts or ends. */
interface SmartListsListener {
    fun onSmartListsChanged()
    fun onSyncStateChanged(isSyncing: Boolean)
}

/** A thread-safe list of registered listeners; [mode] is the kind its owner gives it. */
class JobRegistry<T>(val mode: Int) {
    @JvmField
    val items: MutableList<T> = ArrayList()

    fun add(item: T) = synchronized(items) { if (item !in items) items.add(item) }

    fun remove(item: T) = synchronized(items) { items.remove(item) }

    /** A copy, so listeners may (un)register while it is walked. */
    fun snapshot(): List<T> = synchronized(items) { items.toList() }
}

/** The same elements, in any order. */
fun <T> sameItems(a: List<T>, b: List<T>): Boolean = a.size == b.size && a.containsAll(b) && b.containsAll(a)

fun List<SmartList>.isSameAs(other: List<SmartList>): Boolean = sameItems(this, other)

/** Each of these lists replaces the one with its id in [target], or is added at the end. */
fun List<SmartList>.mergeInto(target: MutableList<SmartList>) = forEach { list ->
    val index = target.indexOfFirst { it.id == list.id }
    if (index >= 0) target[index] = list else target.add(list)
}

/** One item per non-blank line of the transcribed text. */
fun OCRInfo.toDescriptions(): List<String> = content.orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }

/**
 * Puts the page's image and its metadata (as JSON) into the storage, named by the page id; returns
 * both names. A failed upload is thrown.
 */
suspend fun StorageRepository.uploadPage(page: Page, pages: DestinationStore): Pair<String, String> {
    val image = pages.getPageFile(page)
    val imgFilename = page.id.toString() + FileUtils2.getExtension(image)
    val jsonFilename = page.id.toString() + ".json"
    upload(imgFilename, image, null).getOrThrow()
    upload(jsonFilename, JsonFactory.toJson(page.metadata).toByteArray()).getOrThrow()
    return imgFilename to jsonFilename
}

object DialogFactory {
    /** A message dialog with a title and an OK button, both given as string resources. */
    fun newInstance(@StringRes title: Int, @StringRes message: Int): MessageResDialog =
        MessageResDialog().apply { arguments = bundleOf("title" to title, "message" to message) }
}

class MessageResDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getInt("title"))
        .setMessage(requireArguments().getInt("message"))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show(fragmentManager: FragmentManager, allowStateLoss: Boolean) {
        if (allowStateLoss) fragmentManager.beginTransaction().add(this, "MessageResDialog").commitAllowingStateLoss()
        else show(fragmentManager, "MessageResDialog")
    }
}
