/*
 * Shows the explore feed as a RecyclerView whose rows are an optional promotions strip, one row
 * per category, and an optional feedback row at the end. Content comes from ExploreManager. On
 * resume the fragment registers as its listener, shows the stored data, opens any article id
 * passed in its arguments, then fetches fresh content, and it unregisters on pause. Row holders
 * report clicks back through the listener interfaces the fragment implements, which navigate, open
 * URLs or launch article activities and log analytics. Article activity results go to
 * ArticleNavigator, which calls onArticleRead to update the article's view count and time spent.
 */
package com.rb.rocketbook.ui.home.explore

import unnamed.AnimRes
import unnamed.ColorRes
import unnamed.StringIds
import unnamed.ExploreDirections
import unnamed.ArticleOptionsSheet
import unnamed.ArticleHolder
import unnamed.CategoryHolder
import unnamed.DefaultHolder
import unnamed.ExploreHolder
import unnamed.FeedbackHolder
import unnamed.HorizontalCategoryHolder
import unnamed.PromotionHolder
import unnamed.PromotionListHolder
import unnamed.VerticalCategoryHolder
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rb.rocketbook.explore.model.Article
import com.rb.rocketbook.explore.model.ArticleData
import com.rb.rocketbook.explore.model.Category
import com.rb.rocketbook.explore.model.Content
import com.rb.rocketbook.explore.model.Promotion
import unnamed.BundleFactory as BundleBuilder
import com.rb.rocketbook.util.Navigator
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsReporter
import unnamed.FragmentExploreSectionBinding
import unnamed.logArticleOpened
import unnamed.logArticleRead
import unnamed.logCategoryClicked
import unnamed.logPromotionClicked
import unnamed.logScreenView
import javax.inject.Inject
import unnamed.ArticleNavigator
import unnamed.ExploreManager
import unnamed.ScrollingType
import unnamed.CategorySort
import unnamed.PromotionSort
import unnamed.launchOnLifecycle
import unnamed.notifyChanged
import unnamed.withView

/**
 * Acts as the listener for the manager, the adapter's holders and the article navigator, so every
 * callback lands here.
 */
@AndroidEntryPoint
class ExploreFragment: BaseExploreFragment(),
    ExploreManager.ExploreManagerListener,
    PromotionHolder.PromotionClickListener,
    CategoryHolder.SeeAllListener,
    ArticleHolder.ArticleClickListener,
    ArticleNavigator.ArticleNavigatorListener {

    companion object {
        /**
         * Argument key holding an article id. showArticleFromArguments removes it once the article
         * is found, so the article opens only once.
         */
        const val PENDING_OPEN_ARTICLE = "explore_show_article"
    }

    @Inject lateinit var exploreManager: ExploreManager
    @Inject lateinit var analytics: AnalyticsReporter
    private lateinit var exploreAdapter: ExploreAdapter
    /**
     * Built during construction with this fragment as its listener, so results and read callbacks
     * come back here.
     */
    private val articleNavigator = ArticleNavigator(this)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentExploreSectionBinding
        get() = FragmentExploreSectionBinding::inflate

    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * which the Activity Result API requires. Every result goes straight to articleNavigator.
     */
    private val activityLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        articleNavigator.onActivityResult(result.resultCode, result.data)
    }

    // VIEW TYPES ---------------------------------------------------------------------------------

    private enum class ViewType(val value: Int) {
        PROMOTION_LIST(0),
        HORIZONTAL_CATEGORY(1),
        VERTICAL_CATEGORY(2),
        ASK_QUESTION(3),
        /**
         * Fallback used when there is no content or a position maps to no category.
         * onCreateViewHolder turns it into a DefaultHolder.
         */
        INVALID(-1);

        companion object {
            fun fromValue(value: Int): ViewType {
                // Any unknown int maps to INVALID rather than throwing.
                return entries.find { it.value == value } ?: INVALID
            }
        }
    }

    /**
     * Row layout is promotions at position 0 if present, then categories in order, then the
     * feedback row last if present.
     */
    private class ExploreAdapter(
        private val onSeeAllPressed: CategoryHolder.SeeAllListener,
        private val articleArticleClickListener: ArticleHolder.ArticleClickListener,
        private val promotionClickListener: PromotionHolder.PromotionClickListener,
        private val openUrl: ((url: String) -> Unit)
    ): RecyclerView.Adapter<ExploreHolder>() {
        /**
         * Stays null until setContent is called. While it is null the adapter reports zero rows.
         */
        private var content: Content? = null

        // LIST VIEW --------------------------------------------------------------------------------

        override fun getItemViewType(position: Int): Int {
            val actualContent = content ?: return ViewType.INVALID.value

            return when {
                // Example with promotions, feedback and 3 categories: itemCount is 5, so position
                // 0 is promotions, positions 1 to 3 are categories 0 to 2, and position 4 is the
                // feedback row.
                position == 0 && actualContent.hasPromotions -> ViewType.PROMOTION_LIST.value
                // With no promotions, no categories and a feedback URL, itemCount is 1 and
                // position 0 reaches this branch, becoming the feedback row.
                position == itemCount - 1 && actualContent.hasFeedbackUrl -> ViewType.ASK_QUESTION.value
                else -> {
                    // A null here means the position is past the category list.
                    val category = getCategoryAt(position) ?: return ViewType.INVALID.value

                    // Any scrolling value that does not map to HORIZONTAL is shown as a vertical
                    // category.
                    if (ScrollingType.fromValue(category.scrolling) == ScrollingType.HORIZONTAL) {
                        ViewType.HORIZONTAL_CATEGORY.value
                    } else {
                        ViewType.VERTICAL_CATEGORY.value
                    }
                }
            }
        }

        private fun getCategoryAt(position: Int): Category? {
            val actualContent = content ?: return null
            // Shifts positions down by one when the promotions row occupies position 0.
            val offset = if (actualContent.hasPromotions) 1 else 0

            // getOrNull returns null for the feedback row, whose index equals categories.size,
            // instead of throwing.
            return actualContent.categories.getOrNull(position - offset)
        }

        // HOLDER -----------------------------------------------------------------------------------

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreHolder {
            return when (ViewType.fromValue(viewType)) {
                ViewType.PROMOTION_LIST -> PromotionListHolder(parent)
                ViewType.VERTICAL_CATEGORY -> VerticalCategoryHolder(parent)
                ViewType.HORIZONTAL_CATEGORY -> HorizontalCategoryHolder(parent)
                ViewType.ASK_QUESTION -> FeedbackHolder(parent)

                ViewType.INVALID -> DefaultHolder(parent)
            }
        }

        override fun onBindViewHolder(holder: ExploreHolder, position: Int) {
            val actualContent = content ?: return

            // A holder that matches no branch, such as the DefaultHolder used for invalid rows, is
            // left unbound.
            when (holder) {
                is PromotionListHolder -> {
                    val promotions = actualContent.promotions
                    holder.bind(promotions, promotionClickListener)
                }

                is CategoryHolder -> {
                    // Recomputes the category from the position, so the same offset rules as
                    // getItemViewType apply.
                    val category = getCategoryAt(position) ?: return
                    holder.bind(category, onSeeAllPressed, articleArticleClickListener)
                }

                is FeedbackHolder -> {
                    holder.bind(openUrl, actualContent.feedbackButtonUrl)
                }
            }
        }

        override fun getItemCount(): Int {
            val actualContent = content ?: return 0

            // Example: 4 categories plus promotions and no feedback URL gives 5 rows.
            var count = actualContent.categories.size
            if (actualContent.hasPromotions) {
                count++
            }
            if (actualContent.hasFeedbackUrl) {
                count++
            }
            return count

        }

        // UPDATE -----------------------------------------------------------------------------------

        fun setContent(content: Content?) {
            // Returns early when the incoming value equals the stored one, so nothing is re-sorted
            // or notified.
            if (this.content == content) {
                return
            }

            // Captured before the content is replaced, so notifyChanged receives the row count of
            // the previous state.
            val oldCount = itemCount
            // Stores a copy whose promotions and categories are sorted by display order. A null
            // argument clears the list.
            this.content = content?.copy(
                promotions = content.promotions.sortedWith(PromotionSort.DISPLAY_ORDER),
                categories = content.categories.sortedWith(CategorySort.DISPLAY_ORDER),
            )
            notifyChanged(oldCount)
        }
    }

    // ARTICLE NAVIGATOR --------------------------------------------------------------------------

    override fun openArticle(intent: Intent) {
        // Runs the custom enter and exit animations. The launcher routes the result to
        // articleNavigator.
        val options = ActivityOptionsCompat.makeCustomAnimation(
            requireContext(),
            AnimRes.enter,
            AnimRes.exit
        )
        activityLauncher.launch(intent, options)
    }

    /**
     * Called by ArticleNavigator after an article activity returns. The manager's callback
     * supplies the ArticleData, which then gets its counters updated.
     */
    override fun onArticleRead(article: Article, timeOnContent: Long) {
        exploreManager.readArticle(article) {
            recordArticleView(timeOnContent, it)
        }
        analytics.logArticleRead(article, timeOnContent, StringIds.explore)
    }

    // EXPLORE MANAGER LISTENER -------------------------------------------------------------------

    override fun onSyncStateChanged(isSyncing: Boolean) {
        // Keeps the pull-to-refresh spinner in step with the manager's syncing state.
        withView(binding.swipeRefresh) {
            setRefreshingState(isSyncing, it)
        }
    }

    // PROMOTION CLICK LISTENER -------------------------------------------------------------------

    override fun onPromotionClicked(promotion: Promotion) {
        Navigator.openUrl(this, promotion.url)
        analytics.logPromotionClicked(promotion)
    }

    // SEE ALL LISTENER ---------------------------------------------------------------------------

    override fun onCategoryClicked(category: Category) {
        // The category screen receives the id under the "categoryId" argument.
        val directions = ExploreDirections.actionToCategory().apply {
            arguments.putString("categoryId", category.id)
        }
        navigate(directions)
        analytics.logCategoryClicked(category)
    }

    // ARTICLE CLICK LISTENER ---------------------------------------------------------------------

    override fun openArticle(article: Article) {
        articleNavigator.open(this, article)
        analytics.logArticleOpened(article, StringIds.explore)
    }

    override fun isArticleBookmarked(article: Article): Boolean {
        return exploreManager.isBookmarked(article)
    }

    override fun showArticleOptions(article: Article) {
        val dialog = ArticleOptionsSheet()
        // The sheet receives the article under the "article" key.
        dialog.arguments = BundleBuilder.buildBundle {
            put("article", article)
        }
        dialog.showFrom(this)
    }

    // LIFECYCLE ----------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null savedInstanceState means first creation, so the screen view is not logged again
        // when the fragment is recreated from saved state.
        if (savedInstanceState == null) {
            analytics.logScreenView()
        }

        // Built in onCreate, before onViewCreated attaches it to the RecyclerView. It can outlive
        // the view, keeping its content across view recreation.
        exploreAdapter = ExploreAdapter(
            onSeeAllPressed = this,
            articleArticleClickListener = this,
            promotionClickListener = this,
            openUrl = { url ->
                Navigator.openUrl(this, url)
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // The listener is registered only between onResume and onPause, so sync callbacks never
        // arrive while the fragment is paused.
        exploreManager.addListener(this)
        // Shows the stored data first so the list appears before the network fetch started below
        // finishes.
        populateContentList()
        // Runs after populateContentList, so the manager's data has been refreshed before the
        // pending id is looked up.
        showArticleFromArguments()
        fetchExploreContent()
    }

    override fun onPause() {
        super.onPause()
        exploreManager.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipeRefresh.apply {
            setOnRefreshListener(::onRefreshRequested)
            setColorSchemeResources(ColorRes.refresh)
            setProgressBackgroundColorSchemeResource(ColorRes.progressBackground)
        }

        binding.recyclerView.apply {
            isNestedScrollingEnabled = true
            adapter = exploreAdapter
        }
    }

    // REFRESH ------------------------------------------------------------------------------------

    override fun refreshOnResume() {
        // Repopulates and checks for a pending article once the fragment is resumed, without
        // starting a new fetch.
        launchOnLifecycle(Lifecycle.State.RESUMED) {
            populateContentList()
            showArticleFromArguments()
        }
    }

    /**
     * Swipe-to-refresh only starts a fetch. The spinner is driven by onSyncStateChanged.
     */
    private fun onRefreshRequested() {
        fetchExploreContent()
    }

    private fun populateContentList() {
        exploreManager.refresh()

        // When the manager has no data, the empty state is shown and the adapter keeps whatever it
        // last displayed.
        val data = exploreManager.getData() ?: run {
            showEmptyState()
            return
        }

        exploreAdapter.setContent(data.content)
    }

    private fun fetchExploreContent() {
        // Tied to the RESUMED state, so the fetch runs only while the fragment is resumed.
        launchOnLifecycle(Lifecycle.State.RESUMED) {
            exploreManager.fetchContent()
        }
    }

    private fun showArticleFromArguments() {
        val id = arguments?.getString(PENDING_OPEN_ARTICLE)
        if (id != null) {
            // If the article is not found, the key stays in the arguments and is tried again on
            // the next resume or refresh.
            val article = exploreManager.findArticle(id) ?: return
            // Consume the pending article so it is not opened again
            BundleBuilder.putArguments(this) {
                remove(PENDING_OPEN_ARTICLE)
            }
            openArticle(article)
        }
    }

    // UTIL ---------------------------------------------------------------------------------------

    private fun setRefreshingState(isRefreshing: Boolean, layout: SwipeRefreshLayout) {
        layout.isRefreshing = isRefreshing
    }

    private fun recordArticleView(timeOnContent: Long, article: ArticleData) {
        article.apply {
            // Mutates the ArticleData instance in place, adding one view and the elapsed time to
            // its running total.
            views++
            consumedTime += timeOnContent
        }
    }
}
