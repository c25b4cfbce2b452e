package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.ScaleImageView
import com.rb.rocketbook.ui.preview.StudyModeActivity
import java.util.concurrent.atomic.AtomicBoolean

/** View binding of layout/activity_study_mode.xml (StudyModeActivity). */
class ActivityStudyModeBinding(
    private val rootView: FrameLayout,
    val container: ViewGroup,
    val pager: ViewPager2,
    val flipLabel: TextView,
    val done: View,
    val flip: View,
    val previous: View,
    val next: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityStudyModeBinding {
            val root = inflater.inflate(R.layout.activity_study_mode, parent, false) as FrameLayout
            if (attachToParent) parent!!.addView(root)
            return ActivityStudyModeBinding(
                root, root.findViewById(R.id.container), root.findViewById(R.id.pager), root.findViewById(R.id.flip_label),
                root.findViewById(R.id.done), root.findViewById(R.id.flip), root.findViewById(R.id.previous), root.findViewById(R.id.next),
            )
        }
    }
}

/** View binding of layout/study_card.xml: one card of the study pager, both sides stacked. */
class StudyCardBinding(
    private val rootView: FrameLayout,
    val frontImage: ScaleImageView,
    val backImage: ScaleImageView,
    val loadingView: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StudyCardBinding {
            val root = inflater.inflate(R.layout.study_card, parent, false) as FrameLayout
            if (attachToParent) parent!!.addView(root)
            return StudyCardBinding(root, root.findViewById(R.id.front_image), root.findViewById(R.id.back_image), root.findViewById(R.id.loading_view))
        }
    }
}

/** Which side of a card is up, and whether its turn is still to be animated; copies of a card share it. */
class CardSide(var showingFront: Boolean = true, var pendingFlip: Boolean = false)

/**
 * One flash card of study mode (the click listener's UserLink, the pager adapter's ImageSource): a
 * page and the page after it as its back.
 */
data class CloudCard(val front: Page, val back: Page, val side: CardSide = CardSide()) {
    var showingFront: Boolean
        get() = side.showingFront
        set(value) { side.showingFront = value }

    var pendingFlip: Boolean
        get() = side.pendingFlip
        set(value) { side.pendingFlip = value }

    /** Reads whether the front is up. Setting true turns the card over (animated by its holder); false lays it front up. */
    var flipped: Boolean
        get() = side.showingFront
        set(value) {
            if (value) {
                side.showingFront = !side.showingFront
                side.pendingFlip = true
            } else {
                side.showingFront = true
                side.pendingFlip = false
            }
        }

    companion object {
        /** The click listener's UserLink.withPages: the card with its sides replaced by the given pages. */
        fun withPages(card: CloudCard, front: Page, back: Page) = card.copy(front = front, back = back)
    }
}

/** Study mode's cards from a document's pages: pages 1+2, 3+4, ...; an odd last page has no back and is left out. */
object StudyCards {
    fun pairUp(pages: List<Page>): List<CloudCard> = pages.chunked(2).filter { it.size == 2 }.map { CloudCard(it[0], it[1]) }
}

/** The flip lock of each pager position (StudyModeActivity.flag): set while a card turns. */
fun interface ProviderSupplier {
    fun flag(position: Int): AtomicBoolean
}

/** The pager's page callback: the navigation buttons follow the selected card. */
class PageChangeListener(private val activity: StudyModeActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = activity.updateNavigation(position)
}

/** An activity that holds its own component and injects itself from it (Hilt's generated base). */
interface ComponentProvider {
    fun component(): Any

    fun inject(component: AppComponent)
}

/** One side's image of a card: bind shows it, reset stops its running fade. */
class Style(private val view: View) {
    fun bind(info: Page.AppInfo) {
        view.alpha = 1f
    }

    fun reset() {
        view.animate().cancel()
    }
}

/** A card of the study pager. */
class ImageController(inflater: LayoutInflater, parent: ViewGroup, val host: ProviderSupplier) :
    RecyclerView.ViewHolder(StudyCardBinding.inflate(inflater, parent, false).root) {

    val binding: ViewBinding = StudyCardBinding(
        itemView as FrameLayout, itemView.findViewById(R.id.front_image), itemView.findViewById(R.id.back_image),
        itemView.findViewById(R.id.loading_view),
    )
    val frontStyle = Style((binding as StudyCardBinding).frontImage)
    val backStyle = Style((binding as StudyCardBinding).backImage)
    var frontFilename: String? = null
    var backFilename: String? = null
    var animator: AnimatorSet? = null

    /** Turns the card: the side that was up fades out and the other fades in; flipping waits meanwhile. */
    fun refresh(card: CloudCard, position: Int) {
        val cardBinding = binding as StudyCardBinding
        val activity = itemView.context as StudyModeActivity
        val lock = host.flag(position)
        val (from, to) = if (card.showingFront) cardBinding.backImage to cardBinding.frontImage
        else cardBinding.frontImage to cardBinding.backImage
        lock.set(true)
        activity.updateNavigation()
        animator?.cancel()
        animator = AnimatorSet().apply {
            playSequentially(ObjectAnimator.ofFloat(from, View.ALPHA, from.alpha, 0f), ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f))
            duration = 150
            doOnEnd {
                lock.set(false)
                activity.updateNavigation()
            }
            start()
        }
    }
}

/** Cards are the same when they show the same two pages; their content when the pages are equal. */
val StudyModeActivity.Companion.pageDiffCallback: DiffUtil.ItemCallback<CloudCard>
    get() = CloudCardDiff

private object CloudCardDiff : DiffUtil.ItemCallback<CloudCard>() {
    override fun areItemsTheSame(oldItem: CloudCard, newItem: CloudCard) =
        oldItem.front.id == newItem.front.id && oldItem.back.id == newItem.back.id

    override fun areContentsTheSame(oldItem: CloudCard, newItem: CloudCard) = oldItem == newItem
}

/** The pager restores its card only once the cards are submitted. */
fun StudyModePagesAdapter.onAttached() {
    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
}

fun StudyModeActivity.getStorage(): DestinationStore = storage

/** A page is processed once its processed (cache) image is stored; the card shows it on its next bind. */
fun DestinationStore.startPageJob(page: Page) {
    page.info = page.info.copy(hasProcessedFile = getPageCacheFile(page).exists())
}

val PasscodeManager.lockListeners: ListenerSet<Any> get() = listeners

suspend fun mergePageUpdates(store: DestinationStore, pages: List<Page>) = store.mergePageUpdates(pages)

/** Seconds as an analytics value. */
fun toAnalyticsValue(seconds: Float): Any = seconds

/** ItemAnimatorBuilder's change animations under the name some callers use. */
var ItemAnimatorBuilder.enabled: Boolean
    get() = supportsChangeAnimations
    set(value) { supportsChangeAnimations = value }

/** Hilt's activity component manager calls, on the holder that plays it here. */
fun ActivityComponentHolder.onActivityCreated() = injectIfNeeded()

fun ActivityComponentHolder.onActivityDestroyed() = releaseInjection()

fun ActivityComponentHolder.component(): Any = generatedComponent()
