package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.rb.rocketbook.store.model.Document
import java.util.UUID
import java.util.concurrent.CountDownLatch

// What PostConfirmationDialogFragment and its message (SaveJoinHelper) are made of.

/**
 * One floating bubble of the post-confirmation sheet; its view is set when the sheet is bound,
 * after onCreate has already run the animators' first frame.
 */
class BubbleHolder {
    var view: View? = null
}

/** The [animators] played together as one set ([flags] is unused). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AnimatorGroup(animators: Array<out ValueAnimator>, flags: Int): AnimatorSet = AnimatorSet().apply { playTogether(*animators) }

/** The value animators of an [AnimatorSet]. */
val AnimatorSet.animators: List<ValueAnimator> get() = childAnimations.filterIsInstance<ValueAnimator>()

/** The window's system bar controller. */
fun Window.systemBarsController(): WindowInsetsControllerCompat = WindowCompat.getInsetsController(this, decorView)

fun WindowInsetsControllerCompat.setLightStatusBars(light: Boolean) {
    isAppearanceLightStatusBars = light
}

fun WindowInsetsControllerCompat.setLightNavigationBars(light: Boolean) {
    isAppearanceLightNavigationBars = light
}

/** The sheet texts from the dialog arguments: a resource id (xxxRes) or a text (xxx), the text winning. */
object CommonViewUtils {
    fun applyTitle(view: TextView, args: TypedHolder2) = apply(view, args, "title")

    fun applyMessage(view: TextView, args: TypedHolder2) = apply(view, args, "message")

    fun applyConfirmText(view: TextView, args: TypedHolder2) = apply(view, args, "confirm")

    fun applyCancelText(view: TextView, args: TypedHolder2) = apply(view, args, "cancel")

    private fun apply(view: TextView, args: TypedHolder2, key: String) {
        args.onInt("${key}Res") { res -> view.setText(res) }
        val text: CharSequence? = args.bundle.getCharSequence(key) ?: args.bundle.getString(key)
        if (text != null) view.text = text
    }
}

/** A text resource formatted with [args]; args that are texts themselves are resolved first. */
class FormattedMessage(val res: Int, vararg val args: Any?) {
    fun format(resources: Resources): String = resources.getString(res, *args.map { resolve(it, resources) }.toTypedArray())

    companion object {
        fun resolve(arg: Any?, resources: Resources): Any? = when (arg) {
            is FormattedMessage -> arg.format(resources)
            is PluralArgument -> arg.format(resources)
            else -> arg
        }
    }
}

/** A plural resource for [count] (which is also its format argument). */
class PluralArgument(val res: Int, val count: Int) {
    fun format(resources: Resources): String = resources.getQuantityString(res, count, count)
}

/**
 * Opens [latch] once none of the watched documents is being sent any more: each store change
 * that touches one of them reloads them and checks again (SaveJoinHelper.notifyDocumentsSending).
 */
class DocumentsSendingObserver(
    private val ids: List<UUID>,
    private val documents: List<Document>,
    private val latch: CountDownLatch,
    private val store: DestinationStore,
) : SyncRepository {

    private suspend fun recheck(changed: Set<UUID>) {
        if (changed.none { it in ids }) return
        val reloaded = documents.map { store.load(it.id) ?: it }
        SaveJoinHelper.notifyDocumentsSending(reloaded, latch, store)
    }

    override suspend fun onPageMoved(pageId: UUID, parentId: com.rb.rocketbook.store.model.Location, oldParentId: com.rb.rocketbook.store.model.Location) {}

    override suspend fun onPagesAdded(pages: Set<UUID>, rootPages: Set<UUID>) {}

    override suspend fun onPagesUpdated(pages: Set<UUID>, createdTags: Set<UUID>) = recheck(pages)

    override suspend fun onPagesRemoved(pages: Set<UUID>, deletedTags: Set<UUID>, joinedNotebooks: Set<UUID>) {}

    override suspend fun onPagesModified(pages: Set<UUID>, addedBookmarks: Set<UUID>, removedBookmarks: Set<UUID>) = recheck(pages)

    override suspend fun onLoggedOut() = latch.countDown()
}
