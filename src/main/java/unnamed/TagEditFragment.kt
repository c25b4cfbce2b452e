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

@AndroidEntryPoint
class TagEditFragment: TagEditBase<TagEditBinding>(), StorageListener {
    /**
     * Set at the end of bindView, so storage callbacks that arrive before binding do nothing.
     */
    private var refreshTags: (suspend () -> Unit)? = null
    @Inject
    lateinit var storage: StorageProvider

    override val inflater: BindingInflater = BindingInflater(16, TagEditInflate, 17)
    override val isFullHeight: Boolean = true
    override val isFullWidth: Boolean = true

    override fun applyWindowStyle(window: Window) {
        WindowUtils.insetsController(window).setLightStatusBars(false)
    }

    override fun bindView(dialog: Dialog2, binding: TagEditBinding, savedInstanceState: Bundle?) = with(binding) {
        // The same list instance backs both the adapter and the refresher.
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
            val spacing = ResourceUtils.dpToPx(binding, 8f)
            this.i(SpacingItemDecoration(spacing, 0))
        }

        // Prefills the input only when a "tag" argument is present; otherwise the field starts
        // empty.
        arguments?.let { BundleUtils.getParcelableCompat(it, "tag", Tag::class) as Tag? }?.let {
            input.setText(it.value)
        }

        input.addTextChangedListener(TagTextWatcher(this@TagEditFragment, refresh, 0))

        input.setOnEditorActionListener(TagEditorActionListener(this@TagEditFragment, dialog, binding))

        rootLayout.setOnClickListener(DialogClickListener(dialog, 0))

        // All five transition types are disabled; durations are still set for appearing and
        // disappearing.
        rootLayout.layoutTransition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGING)

            MiscUtils.setTransitionTiming(this, LayoutTransition.APPEARING, 150L)

            MiscUtils.setTransitionTiming(this, LayoutTransition.DISAPPEARING, 100L)
        }

        // The first load waits until the fragment reaches RESUMED.
        UiUtils.launchWhen(this@TagEditFragment, LifecycleState.RESUMED, TagRefreshTask(refresh, null, 1))

        refreshTags = refresh
    }

    override suspend fun onReset() {
    }

    /**
     * Only inserts or deletes trigger a refresh; if both sets are empty, nothing is reloaded.
     */
    override suspend fun onChanged(inserted: Set<*>, deleted: Set<*>) {
        if (inserted.isNotEmpty() || deleted.isNotEmpty()) {
            refreshTags?.invoke()
        }
    }

    /**
     * Modified entries alone do not trigger a refresh, because only inserted and deleted are
     * checked.
     */
    override suspend fun onUpdated(inserted: Set<*>, modified: Set<*>, deleted: Set<*>) {
        if (inserted.isNotEmpty() || deleted.isNotEmpty()) {
            refreshTags?.invoke()
        }
    }

    override suspend fun onModified(inserted: Set<*>, modified: Set<*>, deleted: Set<*>) {
    }

    override suspend fun onMoved(id: UUID, from: Location, to: Location) {
    }

    override suspend fun onSynced(inserted: Set<*>, deleted: Set<*>) {
    }

    override fun onPause() {
        super.onPause()

        (storage as StorageManager).updateListener(this)
    }

    /**
     * Each resume reloads the tags, so changes made while paused show up once the fragment is
     * back.
     */
    override fun onResume() {
        super.onResume()

        (storage as StorageManager).updateListener(this)

        refreshTags?.let {
            UiUtils.launchWhen(this, LifecycleState.RESUMED, TagResumeRefreshTask(it, null, 0))
        }
    }

    companion object
}
