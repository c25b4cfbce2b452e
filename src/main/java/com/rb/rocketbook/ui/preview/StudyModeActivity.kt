/*
 * Shows a list of cloud cards, found in a static map under a code passed in the intent, as pages
 * the user steps through with buttons and flips one at a time. onCreate wires the buttons, the
 * pager and its adapter, then loads the cards and finishes at once if there are none.
 * updateNavigation enables, fades and hides the buttons from the current position, the card count
 * and a per-position flag that the adapter shares. Between onResume and onPause the activity
 * listens to the store and the passcode manager, and store events that touch its cards refresh,
 * trim or close the card list. Time in the session is reported when the activity is destroyed.
 */
package com.rb.rocketbook.ui.preview

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import unnamed.ActivityStudyModeBinding
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.AppComponent
import unnamed.ArgsFactory
import unnamed.LightStatus as BarStyle
import unnamed.TypedBindingActivity
import android.view.LayoutInflater
import unnamed.CloudCard
import unnamed.ActivityComponentHolder
import unnamed.ComponentProvider
import unnamed.DestinationStore
import unnamed.ItemAnimatorBuilder
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.PageChangeListener
import unnamed.PasscodeListener
import unnamed.PasscodeManager
import unnamed.BaseDialogFragment
import unnamed.StudyModePagesAdapter
import unnamed.SyncRepository
import unnamed.createFragmentHolder
import unnamed.setStatusBarStyle
import unnamed.setOnApplyWindowInsets
import unnamed.launchOnLifecycle
import unnamed.mergePageUpdates
import unnamed.toAnalyticsValue
import unnamed.applyDefaults
import unnamed.component
import unnamed.enabled
import unnamed.lockListeners
import unnamed.onActivityCreated
import unnamed.onActivityDestroyed
import unnamed.onAttached

class StudyModeActivity : TypedBindingActivity<ActivityStudyModeBinding>(false), SyncRepository,
    PasscodeListener, ComponentProvider {
    /**
     * Volatile so that a holder written inside the lock is seen by threads that read the field
     * outside it in componentManager.
     */
    @Volatile
    private var components: ActivityComponentHolder? = null
    private val componentsLock = Any()
    private var injected = false

    init {
        // Dependencies are injected once, as soon as a context is available
        addOnContextAvailableListener {
            // The listener can run more than once, so this flag keeps injection to the first run.
            if (!injected) {
                injected = true
                inject(component() as AppComponent)
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityStudyModeBinding = { ActivityStudyModeBinding.inflate(it, null, false) }

    lateinit var cloudCards: List<CloudCard>
    /**
     * One AtomicBoolean per page position, created on first use by flag and shared with the
     * adapter; updateNavigation reads it as "animation running".
     */
    private val flags = HashMap<Int, AtomicBoolean>()

    private lateinit var adapter: StudyModePagesAdapter

    private val callback = PageChangeListener(this)

    @Inject
    lateinit var analytics: AnalyticsReporter

    @Inject
    lateinit var storage: DestinationStore

    @Inject
    lateinit var passcodeManager: PasscodeManager

    /**
     * Overwritten at the end of onCreate, so the reported session time counts from when the pages
     * are set up.
     */
    private var sessionStartTime: Long = System.currentTimeMillis()

    fun flag(position: Int): AtomicBoolean =
        flags.getOrPut(position) { AtomicBoolean(false) }

    // Lazily creates the component manager with double-checked locking
    fun componentManager(): ActivityComponentHolder {
        if (components == null) {
            synchronized(componentsLock) {
                if (components == null) {
                    components = ActivityComponentHolder(this)
                }
            }
        }
        return components!!
    }

    fun onCreateComponents(savedInstanceState: Bundle?) {
        // onCreate calls this method instead of super.onCreate, so the framework call and the
        // component hook always happen together and in this order.
        super.onCreate(savedInstanceState)
        componentManager().onActivityCreated()
    }

    fun onDestroyComponents() {
        // onDestroy reaches super.onDestroy only through this method.
        super.onDestroy()
        componentManager().onActivityDestroyed()
    }

    override fun component(): Any = componentManager().component()

    override fun attachBaseContext(newBase: Context) {
        delegate
        super.attachBaseContext(newBase)
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFragmentHolder(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        val barStyle = BarStyle.LIGHT
        setStatusBarStyle(barStyle, barStyle)
        onCreateComponents(savedInstanceState)

        binding!!.root.setOnApplyWindowInsets(519)

        binding!!.done.setOnClickListener { finish() }
        binding!!.flip.setOnClickListener {
            val position = binding!!.pager.currentItem
            // getOrNull leaves the button doing nothing when the pager index is outside the card
            // list; flipped is only cleared again in onSaveInstanceState.
            cloudCards.getOrNull(position)?.let { card ->
                card.flipped = true
                adapter.notifyItemChanged(position)
            }
        }
        // At either end the button is disabled and hidden by updateNavigation, so these steps
        // normally stay in range.
        binding!!.previous.setOnClickListener { binding!!.pager.currentItem -= 1 }
        binding!!.next.setOnClickListener { binding!!.pager.currentItem += 1 }

        val pagesAdapter = StudyModePagesAdapter { position -> flag(position) }
        pagesAdapter.onAttached()
        adapter = pagesAdapter

        binding!!.pager.registerOnPageChangeCallback(callback)
        // One page is kept on each side of the current one, and swiping is off, so pages change
        // only through the buttons.
        binding!!.pager.offscreenPageLimit = 1
        binding!!.pager.isUserInputEnabled = false
        binding!!.pager.adapter = adapter

        val pager = binding!!.pager
        // The pager holds its pages in a RecyclerView child; its item animator is turned off here.
        pager.children.filterIsInstance<RecyclerView>().forEach {
            CustomRecyclerView.applyDefaults(it)

            it.itemAnimator = ItemAnimatorBuilder().apply {
                enabled = false
            }.build()
        }

        // If the intent has no list under this code, cloudCards becomes empty and the check below
        // finishes the activity.
        cloudCards = cloudCardsByCode[intent?.extras?.getString("cloudCardsCode") ?: ""] ?: emptyList()

        // Only on first creation, so a recreation after a configuration change is not counted as
        // another click.
        if (savedInstanceState == null) {
            analytics.track("Study_Mode_Clicked", null, AnalyticsProvider.Mixpanel)
        }

        if (cloudCards.isEmpty()) {
            finish()
            return
        }

        adapter.copyAndSubmit(cloudCards) { updateNavigation() }

        // Because of the two later disable calls, only CHANGE_APPEARING, CHANGE_DISAPPEARING and
        // APPEARING stay enabled.
        val layoutTransition = LayoutTransition()
        layoutTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        layoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        layoutTransition.enableTransitionType(LayoutTransition.APPEARING)
        layoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING)
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING)
        binding!!.container.layoutTransition = layoutTransition

        sessionStartTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        // The callback is removed before the components are torn down.
        binding!!.pager.unregisterOnPageChangeCallback(callback)
        onDestroyComponents()

        // Milliseconds are turned into seconds for the event, for example 90500 ms becomes 90.5.
        val duration = System.currentTimeMillis() - sessionStartTime
        analytics.track(
            "Study_Session_Ended",
            AnalyticsEvent().apply {
                add("Time_In_Session", toAnalyticsValue(duration / 1000f), AnalyticsProvider.All)
            },
            AnalyticsProvider.Mixpanel
        )
    }

    override fun onPause() {
        super.onPause()
        storage.unregisterObserver(this)
        passcodeManager.lockListeners.remove(this)
    }

    /**
     * Listeners are added only while the activity is resumed, and lockIfInactive runs after this
     * activity is in lockListeners, so a lock it triggers reaches it.
     */
    override fun onResume() {
        super.onResume()
        storage.registerObserver(this)
        passcodeManager.lockListeners.add(this)
        passcodeManager.lockIfInactive()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The card objects stay in the static map, so resetting them here makes a recreated
        // activity show every card unflipped.
        cloudCards.forEach { it.flipped = false }
    }

    fun updateNavigation() {
        updateNavigation(binding?.pager?.currentItem ?: -1)
    }

    /**
     * Example with 3 cards at position 0: previous is disabled, faded to 0.5 and hidden; next is
     * enabled for positions 0 and 1; flip is disabled while flag(0) is set.
     */
    fun updateNavigation(position: Int) {
        binding?.let {
            val animationRunning = flag(position).get()
            it.flip.isEnabled = !animationRunning
            it.previous.isEnabled = position > 0
            it.next.isEnabled = position < cloudCards.size - 1

            it.flip.alpha = if (it.flip.isEnabled) 1f else .5f
            it.previous.alpha = if (it.previous.isEnabled) 1f else .5f
            it.next.alpha = if (it.next.isEnabled) 1f else .5f

            it.previous.isVisible = it.previous.isEnabled
            it.next.isVisible = it.next.isEnabled

            cloudCards.getOrNull(position)
                ?.let { card ->
                    it.flipLabel.text = if (card.showingFront) "Front" else "Back"
                }
        }
    }

    override suspend fun onPageMoved(pageId: UUID, parentId: Location, oldParentId: Location) {}

    override suspend fun onPagesAdded(pages: Set<UUID>, rootPages: Set<UUID>) {}

    override suspend fun onPagesUpdated(
        pages: Set<UUID>,
        createdTags: Set<UUID>
    ) {
        // Reacts only when a front or back page id of some card is among the created tags; then
        // page data is merged and every item is rebound once the lifecycle is at least CREATED.
        if (cloudCards.any { it.front.id in createdTags || it.back.id in createdTags }) {
            mergePageUpdates(
                storage,
                cloudCards
                    .flatMap { listOf(it.front, it.back) }
            )
            launchOnLifecycle(LifecycleState.CREATED) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override suspend fun onPagesRemoved(
        pages: Set<UUID>,
        deletedTags: Set<UUID>,
        joinedNotebooks: Set<UUID>
    ) {}

    override suspend fun onPagesModified(
        pages: Set<UUID>,
        addedBookmarks: Set<UUID>,
        removedBookmarks: Set<UUID>
    ) {
        // Returns early unless a bookmark added or removed belongs to the front or back of some
        // card.
        if (!cloudCards.any {
                it.front.id in addedBookmarks || it.back.id in addedBookmarks ||
                    it.front.id in removedBookmarks || it.back.id in removedBookmarks
            }
        ) {
            return
        }

        // Keeps only the cards whose both sides are still available
        val availableCards = cloudCards.filter {
            // Example: with 3 cards where the back file of the second is missing, 2 cards remain;
            // with none left the activity finishes below.
            storage.getPageFile(it.front).exists() && storage.getPageFile(it.back).exists()
        }
        mergePageUpdates(
            storage,
            availableCards.flatMap { listOf(it.front, it.back) }
        )
        // Assigned before the launch so the block reads the filtered list.
        cloudCards = availableCards
        launchOnLifecycle(LifecycleState.CREATED) {
            if (cloudCards.isEmpty()) {
                finish()
            } else {
                adapter.copyAndSubmit(cloudCards) { updateNavigation() }
            }
        }
    }

    override fun onSuccess() { }

    override suspend fun onLoggedOut() { }

    override fun showFragment(fragment: BaseDialogFragment) = fragment.showWithManager(this)

    /** PasscodeManager calls this once the lock is closed, by the passcode or by its reset. */
    override fun onPasscodeStateChanged() {
        // Reloads the data of both sides of every card after the lock closes.
        runWithSession(false) {
            mergePageUpdates(
                storage,
                cloudCards.flatMap { listOf(it.front, it.back) }
            )
        }
    }

    /** PasscodeManager calls this when the lock is left through its reset: the reset link is mailed. */
    override fun onLockRequested() {
        runWithSession(false) { passcodeManager.sendPasscodeResetEmail(this@StudyModeActivity) }
    }

    companion object {
        val cloudCardsByCode = HashMap<String, List<CloudCard>>()
        val sharedCache = ArgsFactory(13)
    }
}
