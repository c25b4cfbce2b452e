/*
 * A full-screen tag editor bottom sheet. bindView builds a horizontal tag list, pre-fills the
 * input from a "tag" argument, wires text, editor-action and root-click handlers, and stores the
 * refresh function in refreshTags. While resumed, the fragment is registered as a storage
 * observer. Page-change callbacks rerun refreshTags when pages were inserted or deleted, and
 * onResume also launches a refresh. refreshTags stays null until bindView runs, so earlier
 * callbacks do nothing.
 */
package unnamed

import androidx.lifecycle.Lifecycle.State as LifecycleState
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Tag
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import android.content.Context

@AndroidEntryPoint
class TagEditFragment: BottomDialogFragment<TagEditBinding>(), SyncRepository {
    /**
     * Set at the end of bindView; every caller uses a safe call, so events that arrive before
     * binding are ignored.
     */
    private var refreshTags: (suspend () -> Unit)? = null
    @Inject
    lateinit var storage: DestinationStore

    override val config: FactoryHolder = FactoryHolder(16, TagEditInflate, 17)
    override fun isFullHeight(): Boolean = true
    override fun isFullWidth(): Boolean = true

    /** Hilt's fragment base injects here; the app component sets the fields (ScreenInjector). */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ScreenInjector.inject(this)
    }

    override fun onAttachedToWindow(window: Window) {
        window.systemBarsController().setLightStatusBars(false)
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: TagEditBinding, savedInstanceState: Bundle?) = with(binding) {
        val data = ArrayList<Any?>()
        val clickHandler = TagClickHandler(this@TagEditFragment, dialog, binding)
        val tagAdapter = TagEditAdapter(data, clickHandler)
        val refresh = TagListRefresher(binding, this@TagEditFragment, data, tagAdapter, null)
        recycler.apply {
            layoutManager = LinearLayoutManager(
                this@TagEditFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            this.adapter = tagAdapter
            val spacing = binding.dpToPx(8f)
            addItemDecoration(SpacingItemDecoration(spacing))
        }

        arguments?.let { it.getParcelableCompat("tag", Tag::class) }?.let {
            input.setText(it.value)
        }

        input.addTextChangedListener(HighlightTextWatcher(this@TagEditFragment, refresh, 0))

        input.setOnEditorActionListener(TagEditorActionListener(this@TagEditFragment, dialog, binding))

        rootLayout.setOnClickListener(ButtonClickListener(dialog, 0))

        // All animation types are disabled first, so the durations set below apply only if those
        // types are enabled again.
        rootLayout.layoutTransition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGING)

            setDuration(LayoutTransition.APPEARING, 150L)

            setDuration(LayoutTransition.DISAPPEARING, 100L)
        }

        // The first refresh waits until the fragment reaches RESUMED.
        LifecycleUtils.launchWhen(this@TagEditFragment, LifecycleState.RESUMED, TagRefreshTask(refresh, null, 1))

        refreshTags = refresh
    }

    override suspend fun onLoggedOut() {
    }

    override suspend fun onPagesUpdated(inserted: Set<UUID>, deleted: Set<UUID>) {
        // An update with neither inserts nor deletes leaves the tag list as it is.
        if (inserted.isNotEmpty() || deleted.isNotEmpty()) {
            refreshTags?.invoke()
        }
    }

    override suspend fun onPagesRemoved(inserted: Set<UUID>, modified: Set<UUID>, deleted: Set<UUID>) {
        // Modified-only changes are ignored here; only inserts or deletes trigger a refresh.
        if (inserted.isNotEmpty() || deleted.isNotEmpty()) {
            refreshTags?.invoke()
        }
    }

    override suspend fun onPagesModified(inserted: Set<UUID>, modified: Set<UUID>, deleted: Set<UUID>) {
    }

    override suspend fun onPageMoved(id: UUID, from: Location, to: Location) {
    }

    override suspend fun onPagesAdded(inserted: Set<UUID>, deleted: Set<UUID>) {
    }

    /**
     * Unregistering on pause pairs with registering in onResume, so page events arrive only while
     * the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()

        storage.unregisterObserver(this)
    }

    override fun onResume() {
        super.onResume()

        storage.registerObserver(this)

        // Refreshes again on each resume to pick up page changes made while the fragment was
        // unregistered.
        refreshTags?.let {
            LifecycleUtils.launchWhen(this, LifecycleState.RESUMED, TagRefreshTask(it, null, 0))
        }
    }

    companion object
}
