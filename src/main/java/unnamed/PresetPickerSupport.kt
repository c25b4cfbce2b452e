package unnamed

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

// What PresetPickerFragment calls on its sheet, its arguments and the store.

/** Runs [block] with the Int argument [key] when it is present. */
fun TypedHolder2.onInt(key: String, block: (Int) -> Unit) = readIntExtra(key) { block(it as Int) }

/** The string list [key] of [bundle], or null. */
fun readStringList(key: String, bundle: Bundle): List<String>? = bundle.getStringArrayList(key)

/** Shows [html] as formatted text. */
fun TextView.setHtmlText(html: String) = ObjectsUtil.setHtmlText(this, html)

/** Sets the text of [res] formatted with [args]. */
fun TextView.setFormattedText(@StringRes res: Int, vararg args: Any?) {
    text = context.getString(res, *args)
}

/** Closes the sheet without an answer. */
fun EdgeToEdgeBottomSheetDialog.close() = dismiss()

/** Answers CONFIRM with the chosen [icons] under "BaseDialogFragment_result" (with the payload), and closes. */
fun EdgeToEdgeBottomSheetDialog.submit(fragment: BaseDialogFragment, icons: Collection<String>) {
    fragment.dispatchResult(DialogResult.CONFIRM, BundleFactory(fragment.getPayload()) {
        putStringArrayList("BaseDialogFragment_result", ArrayList(icons))
    }.build())
    dismiss()
}

/** Answers DENY and closes. */
fun EdgeToEdgeBottomSheetDialog.cancel(fragment: BaseDialogFragment) {
    fragment.notifyListener(DialogResult.DENY)
    dismiss()
}

/** The scroll offsets of this view, one per scroll. */
fun NestedScrollView.scrollEvents(): Flow<Int> = callbackFlow {
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> trySend(scrollY) })
    awaitClose { setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?) }
}

/** Whether the view is scrolled past [threshold], per scroll event. */
class ScrollStateFlow(events: Flow<Int>, threshold: Int) : Flow<Boolean> by events.map({ it > threshold }) {
    fun distinctValues(): Flow<Boolean> = distinctUntilChanged()
}

/** The destination an icon starts with when none is stored: Share shares, the others send an email. */
fun DestinationStore.defaultDestination(icon: String): Destination = createDestination(
    icon,
    if (icon == Destination.Icon.Share) Destination.Output.Share else Destination.Output.Email,
    Details(),
)

/**
 * The stored destinations; with [sharing] a stored Share one is left out, as the picker then adds
 * its own Share row.
 */
fun DestinationStore.getAll(sharing: Boolean): List<Destination> =
    getAllDestinations().filter { !sharing || it.icon != Destination.Icon.Share }
