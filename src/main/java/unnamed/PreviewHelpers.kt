package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.store.model.Page
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

// Helpers of PreviewFragment.

/** The transition the preview leaves for a page (zoom, transcription) and comes back with. */
class PageTransition : Fade()

/** Gives the transition the platform's medium animation time. */
fun applyDefaultDuration(transition: Transition, resources: Resources) {
    transition.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
}

/** Sets how long one kind of change of a LayoutTransition animates. */
fun setAnimationDuration(transition: android.animation.LayoutTransition, transitionType: Int, duration: Long) {
    transition.setDuration(transitionType, duration)
}

/** The neighbouring pages show beside the current one: each is pulled in by the two dimensions. */
class PageTransformer(resources: Resources, peekRes: Int, marginRes: Int) : ViewPager2.PageTransformer {
    private val offset = resources.getDimension(peekRes) + resources.getDimension(marginRes)

    override fun transformPage(page: View, position: Float) {
        page.translationX = -offset * position
    }
}

/** The drawable, or null for resource 0. */
fun getDrawableOrNull(context: Context, resId: Int): Drawable? = if (resId == 0) null else ContextCompat.getDrawable(context, resId)

/** The plural for [count], with [count] as its argument. */
fun TextView.setPluralText(pluralsRes: Int, count: Int) {
    text = resources.getQuantityString(pluralsRes, count, count)
}

/** Both flows' latest values as a pair. */
fun <A, B> combinePair(first: Flow<A>, second: Flow<B>): Flow<Pair<A, B>> = combine(first, second) { a, b -> a to b }

/** Whether the on-screen keyboard shows, as the window insets of [view] change. */
fun keyboardVisibility(view: View): Flow<Boolean> = callbackFlow {
    val listener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
        trySend(ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true)
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    awaitClose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
}.distinctUntilChanged()

/** Pages handed between screens, as JSON under "pages". */
fun BundleFactory.putPages(pages: List<Page>) = bundle.putPages(pages)

fun Bundle.putPages(pages: List<Page>) = putString("pages", JsonFactory.toJson(pages))

/** The pages put by putPages; none when the bundle holds none or they don't parse. */
fun getPages(bundle: Bundle?): List<Page> {
    val json = bundle?.getString("pages") ?: return emptyList()
    return runCatching { JsonFactory.gson.fromJson<List<Page>>(json, object : com.google.gson.reflect.TypeToken<List<Page>>() {}.type) }
        .onFailure { AppLog.e(it, "failed to get object: $json") }
        .getOrNull().orEmpty()
}

/** A value kept as JSON under [key]. */
fun BundleFactory.putObject(key: String, value: Any?) = bundle.putString(key, JsonFactory.toJson(value))

fun BundleFactory.putStringArrayList(key: String, value: ArrayList<String>?) = bundle.putStringArrayList(key, value)

/** The value putObject kept under [key], or null when absent or unreadable. */
fun <T : Any> Bundle.getObject(key: String, type: kotlin.reflect.KClass<T>): T? {
    val json = getString(key) ?: return null
    return runCatching { JsonFactory.gson.fromJson(json, type.java) }
        .onFailure { AppLog.e(it, "failed to get object: $json") }
        .getOrNull()
}

/** The pager's inner list gets what CustomRecyclerView does by itself (no over-scroll glow when nothing scrolls). */
fun com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView.Companion.applyDefaults(recyclerView: androidx.recyclerview.widget.RecyclerView) {
    recyclerView.addOnScrollListener(OverScrollModeListener(recyclerView))
}

/** Whether any destination preset is set up. */
val DestinationStore.hasPresets: Boolean
    get() = getAllDestinations().isNotEmpty()

/** Chooses the presets (icons) the document goes to; getDocumentSelection reads them back. */
fun DestinationStore.setPresets(document: com.rb.rocketbook.store.model.Document, icons: List<String>) {
    PrefsFactory.open(2, context, "${id}_icons").edit().putStringSet(document.id.toString(), icons.toSet()).apply()
}

/** Starts the image's animation, if it has one. */
fun android.widget.ImageView.start() {
    (drawable as? android.graphics.drawable.Animatable)?.start()
}

/** Stops the image's animation, if it has one. */
fun android.widget.ImageView.stop() {
    (drawable as? android.graphics.drawable.Animatable)?.stop()
}

/** "Email, Slack and Drive": the destinations' services, the last two joined by "and". */
fun joinDestinationNames(destinations: List<com.rb.rocketbook.store.model.destination.Destination>, getString: (Int) -> String): String {
    val names = destinations.map { it.output }
    if (names.size < 2) return names.joinToString()
    return names.dropLast(1).joinToString(", ") + " " + getString(com.rb.rocketbook.R.string.preview_and) + " " + names.last()
}

/** The Done key of the filename field ends the edit: the field lets go of focus and the keyboard closes. */
class EditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
        if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_DONE) return false
        view.clearFocus()
        view.context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        return true
    }
}
