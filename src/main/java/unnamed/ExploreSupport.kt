/*
 * Runs the explore screen's content, reading and bookmarks, and the views that show them.
 * ExploreManager holds one content packet: refresh loads it from the cache file once, and
 * fetchContent downloads a fresh copy, replaces the held packet and tells the sync listeners and
 * content listeners. Bookmarks stay in preferences, and each user's reading record is kept per
 * article in Firestore through readArticle. ArticleNavigator opens an article's link and times the
 * visit until the screen passes back the activity result. The holders bind categories, articles
 * and promotions into nested RecyclerViews, and each click goes back through a listener interface
 * to the screen, which also logs the analytics events defined here.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.rb.rocketbook.R
import com.rb.rocketbook.explore.model.Article
import com.rb.rocketbook.explore.model.ArticleData
import com.rb.rocketbook.explore.model.Category
import com.rb.rocketbook.explore.model.Data
import com.rb.rocketbook.explore.model.Promotion
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** The explore screen's resources. */
object AnimRes {
    val enter = R.anim.slide_in_right
    val exit = R.anim.slide_out_left
}

object ColorRes {
    val refresh = R.color.explore_refresh
    val progressBackground = R.color.explore_progress_background
}

/** Screen names sent with the explore events. */
object StringIds {
    const val explore = "Explore"
}

/**
 * The explore content (articles and promotions): the data packet is kept in Firebase Storage
 * (gs://explore-content.example, explore/content.json), downloaded into a cache file that the
 * screen reads; the user's reading of each article (views, time) is kept in Firestore
 * (explore_users/{user}/articles/{id}); bookmarks on the device.
 */
class ExploreManager(private val context: Context, private val userSession: UserSession) {
    /**
     * Told true when fetchContent starts a download and false once it completes, whether it
     * succeeded or failed; a call made while a download is running notifies no one.
     */
    interface ExploreManagerListener {
        fun onSyncStateChanged(isSyncing: Boolean)
    }

    /**
     * Copy-on-write lists let callbacks on the download's completion thread iterate while
     * listeners are added or removed; addIfAbsent keeps each listener registered once.
     */
    private val listeners = CopyOnWriteArrayList<ExploreManagerListener>()
    private val contentListeners = CopyOnWriteArrayList<() -> Unit>()
    private val cacheFile = File(context.filesDir, "explore/content.json")
    private val bookmarks = context.getSharedPreferences("Explore", Context.MODE_PRIVATE)
    /**
     * Set by compareAndSet in fetchContent and cleared when the download completes, so at most one
     * download runs at a time.
     */
    private val syncing = AtomicBoolean(false)

    /**
     * Written by refresh and by the download callback and read from other threads, so it is
     * volatile.
     */
    @Volatile
    private var data: Data? = null

    fun addListener(listener: ExploreManagerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ExploreManagerListener) {
        listeners.remove(listener)
    }

    /** Called after new content has been stored. */
    fun addContentListener(listener: () -> Unit) {
        contentListeners.addIfAbsent(listener)
    }

    fun removeContentListener(listener: () -> Unit) {
        contentListeners.remove(listener)
    }

    /** Loads the cached packet when none is held yet; an unreadable cache is logged and left. */
    fun refresh() {
        // Once any packet is held, even an empty one, refresh never replaces it; only fetchContent
        // does. A missing cache file leaves data null.
        if (data != null || !cacheFile.exists()) return
        // An empty file makes fromJson return null, and a parse error is caught and logged; either
        // way data stays null, so a later refresh tries the file again.
        data = runCatching { Gson().fromJson(cacheFile.readText(), Data::class.java) }
            .onFailure { AppLog.error(it, "failed to read explore content") }.getOrNull()
    }

    /** The held packet, or null when there is none or it has nothing to show. */
    fun getData(): Data? = data?.takeUnless { it.isEmpty }

    /** Downloads the packet into the cache (one download at a time); listeners hear the sync start and end. */
    fun fetchContent() {
        // Returns without notifying anyone when a download is already in flight.
        if (!syncing.compareAndSet(false, true)) return
        listeners.forEach { it.onSyncStateChanged(true) }
        // Creates the cache directory so that both the partial file and the rename target have a
        // place.
        cacheFile.parentFile?.mkdirs()
        // The download goes to a separate .part file, so a failed or unparsable download leaves
        // the previous cache file untouched.
        val download = File(cacheFile.path + ".part")
        FirebaseStorage.getInstance(BUCKET).getReference(PATH).getFile(download).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The !! turns a null parse result, as from an empty file, into a failure, so it
                // is logged and never stored.
                runCatching { Gson().fromJson(download.readText(), Data::class.java)!! }
                    .onSuccess {
                        // The file is renamed only after it parses, then the packet is held in
                        // memory and the content listeners run on the completion callback.
                        download.renameTo(cacheFile)
                        data = it
                        contentListeners.forEach { listener -> listener() }
                    }
                    .onFailure { AppLog.error(it, "failed to read explore content") }
            } else {
                AppLog.error(task.exception, "failed to fetch explore content")
            }
            // syncing is cleared before the listeners hear false, so a listener may call
            // fetchContent again from onSyncStateChanged(false).
            syncing.set(false)
            listeners.forEach { it.onSyncStateChanged(false) }
        }
    }

    /**
     * Searches the categories of getData (so nothing when the packet is missing or empty) in
     * order, and the sequence stops at the first article with a matching id.
     */
    fun findArticle(id: String): Article? =
        getData()?.content?.categories?.asSequence()?.flatMap { it.articles }?.firstOrNull { it.id == id }

    /** Hands the user's record of the article to [update] and stores what it changed. */
    fun readArticle(article: Article, update: (ArticleData) -> Unit) {
        // With no signed-in user, nothing is read or written and update is never called.
        val user = userSession.getObjectId() ?: return
        val doc = FirebaseFirestore.getInstance().document("explore_users/$user/articles/${article.id}")
        // Only success is handled: a failed read calls neither update nor the write.
        doc.get().addOnSuccessListener { snapshot ->
            val record = snapshot.toObject(ArticleData::class.java) ?: ArticleData()
            update(record)
            // set replaces the whole document with the updated record.
            FirebaseFirestore.getInstance().batch().set(doc, record).commit()
        }
    }

    /**
     * A missing set counts as empty, so nothing is bookmarked.
     */
    fun isBookmarked(article: Article): Boolean =
        bookmarks.getStringSet("bookmarks", null).orEmpty().contains(article.id)

    fun setBookmarked(article: Article, bookmarked: Boolean) {
        // plus and minus build a new set rather than changing the stored one; adding an id already
        // present, or removing an absent one, stores the same contents.
        val set = bookmarks.getStringSet("bookmarks", null).orEmpty()
        bookmarks.edit().putStringSet("bookmarks", if (bookmarked) set + article.id else set - article.id).apply()
    }

    companion object {
        const val BUCKET = "gs://explore-content.example"
        const val PATH = "explore/content.json"
    }
}

/** Opens articles in the browser and reports, when the user comes back, how long they read. */
class ArticleNavigator(private val listener: ArticleNavigatorListener) {
    /**
     * openArticle receives the ACTION_VIEW intent to start; onArticleRead receives the elapsed
     * milliseconds between open and return.
     */
    interface ArticleNavigatorListener {
        fun openArticle(intent: Intent)
        fun onArticleRead(article: Article, timeOnContent: Long)
    }

    /**
     * Only one article is tracked at a time: opening another before a result arrives replaces it,
     * and the first is never reported.
     */
    private var openedArticle: Article? = null
    private var openedAt = 0L

    /** An article without a link is not opened. */
    fun open(@Suppress("UNUSED_PARAMETER") fragment: Fragment, article: Article) {
        val link = article.link ?: return
        openedArticle = article
        // elapsedRealtime does not move with changes to the wall clock, so the measured duration
        // cannot go negative from a clock change.
        openedAt = SystemClock.elapsedRealtime()
        listener.openArticle(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun onActivityResult(@Suppress("UNUSED_PARAMETER") resultCode: Int, @Suppress("UNUSED_PARAMETER") data: Intent?) {
        // A result with no open article is ignored, and clearing it means a second result reports
        // nothing. Example: opened at 10000 and returned at 73500 gives 63500 ms.
        val article = openedArticle ?: return
        openedArticle = null
        listener.onArticleRead(article, SystemClock.elapsedRealtime() - openedAt)
    }
}

/** How a category lays out its articles ("horizontal" scrolls sideways; anything else lists them). */
enum class ScrollingType(val value: String) {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical");

    companion object {
        /**
         * The match ignores case and defaults to VERTICAL: "Horizontal" gives HORIZONTAL, while
         * null or "grid" gives VERTICAL.
         */
        fun fromValue(value: String?): ScrollingType = entries.find { it.value.equals(value, true) } ?: VERTICAL
    }
}

object CategorySort {
    /**
     * Ascending displayOrder; sortedWith is stable, so equal orders keep their given order.
     */
    @JvmField
    val DISPLAY_ORDER: Comparator<Category> = compareBy { it.displayOrder }
}

object PromotionSort {
    @JvmField
    val DISPLAY_ORDER: Comparator<Promotion> = compareBy { it.displayOrder }
}

/** Notifies the change from [oldCount] rows to the adapter's current count. */
fun RecyclerView.Adapter<*>.notifyChanged(oldCount: Int) {
    // Rows in both the old and new ranges are marked changed, and the rest are inserted or
    // removed. Example: 5 to 3 changes 0..2 and removes 2 from position 3; 2 to 4 changes 0..1 and
    // inserts 2 at position 2.
    val newCount = itemCount
    notifyItemRangeChanged(0, minOf(oldCount, newCount))
    if (newCount > oldCount) notifyItemRangeInserted(oldCount, newCount - oldCount)
    else if (oldCount > newCount) notifyItemRangeRemoved(newCount, oldCount - newCount)
}

/** Runs [block] with [view] on the view's thread. */
fun <V : View> withView(view: V, block: (V) -> Unit) {
    // block runs later from the view's message queue, not before withView returns.
    view.post { block(view) }
}

/**
 * The parent supplies layout params only; attachToRoot is false because RecyclerView adds item
 * views itself.
 */
private fun inflate(parent: ViewGroup, layout: Int): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)

abstract class ExploreHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * Shows nothing: an empty View with no layout.
 */
class DefaultHolder(parent: ViewGroup) : ExploreHolder(View(parent.context))

class FeedbackHolder(parent: ViewGroup) : ExploreHolder(inflate(parent, R.layout.explore_feedback)) {
    fun bind(openUrl: (String) -> Unit, url: String?) {
        // With a null url the button does nothing.
        itemView.findViewById<Button>(R.id.feedback_button).setOnClickListener { url?.let(openUrl) }
    }
}

class PromotionHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflate(parent, R.layout.explore_promotion_item)) {
    interface PromotionClickListener {
        fun onPromotionClicked(promotion: Promotion)
    }

    fun bind(promotion: Promotion, listener: PromotionClickListener) {
        val button = itemView.findViewById<Button>(R.id.promotion_button)
        button.text = promotion.buttonText
        // parseColor throws on a string it cannot parse, and runCatching then keeps the layout's
        // own background; for example "#FF0000" paints the button red.
        promotion.buttonColor?.let { color -> runCatching { button.setBackgroundColor(Color.parseColor(color)) } }
        button.setOnClickListener { listener.onPromotionClicked(promotion) }
    }
}

class PromotionListHolder(parent: ViewGroup) : ExploreHolder(inflate(parent, R.layout.explore_promotion_list)) {
    fun bind(promotions: List<Promotion>, listener: PromotionHolder.PromotionClickListener) {
        (itemView as RecyclerView).adapter = object : RecyclerView.Adapter<PromotionHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PromotionHolder(parent)
            override fun getItemCount() = promotions.size
            override fun onBindViewHolder(holder: PromotionHolder, position: Int) = holder.bind(promotions[position], listener)
        }
    }
}

class ArticleHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflate(parent, R.layout.explore_article_item)) {
    interface ArticleClickListener {
        fun openArticle(article: Article)
        fun isArticleBookmarked(article: Article): Boolean
        fun showArticleOptions(article: Article)
    }

    fun bind(article: Article, listener: ArticleClickListener) {
        itemView.findViewById<TextView>(R.id.article_title).text = article.title
        // The bookmark state is read when the row is bound, so a later change shows only after the
        // row is bound again.
        itemView.findViewById<View>(R.id.article_bookmark).visibility =
            if (listener.isArticleBookmarked(article)) View.VISIBLE else View.GONE
        itemView.setOnClickListener { listener.openArticle(article) }
        itemView.findViewById<View>(R.id.article_options).setOnClickListener { listener.showArticleOptions(article) }
    }
}

/** A category row: its title, "see all", and its first articlesInPreview articles (all when 0). */
abstract class CategoryHolder(parent: ViewGroup, private val orientation: Int) : ExploreHolder(inflate(parent, R.layout.explore_category)) {
    interface SeeAllListener {
        fun onCategoryClicked(category: Category)
    }

    fun bind(category: Category, seeAll: SeeAllListener, articleListener: ArticleHolder.ArticleClickListener) {
        itemView.findViewById<TextView>(R.id.category_title).text = category.title
        itemView.findViewById<View>(R.id.category_see_all).setOnClickListener { seeAll.onCategoryClicked(category) }
        // Example: articlesInPreview 3 of 10 articles shows the first 3; 0 or less shows all, and
        // a value above the count also shows all.
        val articles = if (category.articlesInPreview > 0) category.articles.take(category.articlesInPreview) else category.articles
        val list = itemView.findViewById<RecyclerView>(R.id.category_articles)
        // The layout manager and adapter are replaced on every bind, so a recycled row never keeps
        // the previous category's articles.
        list.layoutManager = LinearLayoutManager(itemView.context, orientation, false)
        list.adapter = object : RecyclerView.Adapter<ArticleHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArticleHolder(parent)
            override fun getItemCount() = articles.size
            override fun onBindViewHolder(holder: ArticleHolder, position: Int) = holder.bind(articles[position], articleListener)
        }
    }
}

/**
 * Articles scroll sideways, for ScrollingType HORIZONTAL.
 */
class HorizontalCategoryHolder(parent: ViewGroup) : CategoryHolder(parent, RecyclerView.HORIZONTAL)

/**
 * Articles stack downward, the layout for every other ScrollingType.
 */
class VerticalCategoryHolder(parent: ViewGroup) : CategoryHolder(parent, RecyclerView.VERTICAL)

/** The explore screen's views (layout fragment_explore_section). */
class FragmentExploreSectionBinding(
    private val rootView: SwipeRefreshLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val emptyView: View,
) : ViewBinding {
    override fun getRoot(): SwipeRefreshLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentExploreSectionBinding {
            val root = inflater.inflate(R.layout.fragment_explore_section, parent, false) as SwipeRefreshLayout
            // Inflated unattached so the root can be cast, then added; attachToParent true
            // requires a non-null parent.
            if (attachToParent) parent!!.addView(root)
            // The layout's root is the refresh layout itself, so it fills both rootView and
            // swipeRefresh; a missing child id yields null into a non-null parameter and throws.
            return FragmentExploreSectionBinding(root, root, root.findViewById(R.id.recycler_view), root.findViewById(R.id.explore_empty))
        }
    }
}

/** The explore category screen's route (its "categoryId" argument is set by the caller). */
object ExploreDirections {
    /**
     * Each call builds a new object with its own empty Bundle, which the caller fills with
     * "categoryId" before navigating.
     */
    fun actionToCategory(): androidx.navigation.NavDirections = object : androidx.navigation.NavDirections {
        private val args = Bundle()
        override val actionId: Int get() = R.id.action_explore_to_category
        override val arguments: Bundle get() = args
    }
}

/** An article's options: bookmark it (or remove the bookmark) and share its link. */
class ArticleOptionsSheet : BottomDialogFragment<ArticleOptionsBinding>() {
    /**
     * The 0 and 17 are passed as given; the binding comes from ArticleOptionsBinding.inflate.
     */
    override val config: FactoryHolder = FactoryHolder(0, ArticleOptionsBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ArticleOptionsBinding, savedInstanceState: Bundle?) {
        // Without an "article" argument the sheet shows with no text or click handlers.
        val article = requireArguments().getParcelableCompat("article", Article::class) ?: return
        // The application object must be the Hilt-generated component manager, whose component is
        // cast to AppComponent.
        val app = (requireContext().applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val manager = app.exploreManagerProvider.get()
        binding.title.text = article.title
        binding.bookmark.setText(if (manager.isBookmarked(article)) R.string.explore_remove_bookmark else R.string.explore_bookmark)
        binding.bookmark.setOnClickListener {
            // Toggles by reading the stored state again at click time, not by the label chosen at
            // bind.
            manager.setBookmarked(article, !manager.isBookmarked(article))
            dismiss()
        }
        binding.share.setOnClickListener {
            // An article with no link shares nothing, but the sheet still dismisses.
            article.link?.let { link ->
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), article.title))
            }
            dismiss()
        }
    }

    /** Shows the sheet over [fragment] (in its child fragment manager). */
    fun showFrom(fragment: Fragment) = showInChildManager(fragment, true)
}

class ArticleOptionsBinding(private val rootView: View, val title: TextView, val bookmark: Button, val share: Button) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ArticleOptionsBinding {
            val root = inflater.inflate(R.layout.explore_article_options, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ArticleOptionsBinding(root, root.findViewById(R.id.article_options_title), root.findViewById(R.id.article_options_bookmark), root.findViewById(R.id.article_options_share))
        }
    }
}

/** The explore events. */
fun AnalyticsReporter.logScreenView() = track("Explore_Viewed", null, AnalyticsProvider.Mixpanel)

/**
 * Each property is added with AnalyticsProvider.All, while the event itself is tracked with
 * AnalyticsProvider.Mixpanel.
 */
fun AnalyticsReporter.logArticleOpened(article: Article, screen: String) =
    track("Article_Opened", AnalyticsEvent().apply {
        add("Article", article.title, AnalyticsProvider.All)
        add("App_Screen", screen, AnalyticsProvider.All)
    }, AnalyticsProvider.Mixpanel)

/**
 * timeOnContent is passed unchanged; ArticleNavigator measures it in milliseconds.
 */
fun AnalyticsReporter.logArticleRead(article: Article, timeOnContent: Long, screen: String) =
    track("Article_Read", AnalyticsEvent().apply {
        add("Article", article.title, AnalyticsProvider.All)
        add("Time_On_Content", timeOnContent, AnalyticsProvider.All)
        add("App_Screen", screen, AnalyticsProvider.All)
    }, AnalyticsProvider.Mixpanel)

/**
 * Promotions are identified by id, while articles and categories are identified by title.
 */
fun AnalyticsReporter.logPromotionClicked(promotion: Promotion) =
    track("Promotion_Clicked", AnalyticsEvent().apply { add("Promotion", promotion.id, AnalyticsProvider.All) }, AnalyticsProvider.Mixpanel)

fun AnalyticsReporter.logCategoryClicked(category: Category) =
    track("Category_Clicked", AnalyticsEvent().apply { add("Category", category.title, AnalyticsProvider.All) }, AnalyticsProvider.Mixpanel)
