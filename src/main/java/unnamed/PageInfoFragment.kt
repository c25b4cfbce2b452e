/*
 * Fills a page-info bottom dialog. A ThumbnailAdapter drives the left and right thumbnails and
 * shimmer placeholders through the injected storage. The activity-scoped DocumentSyncViewModel's
 * document state flow is collected into the binding and thumbnails. Four table rows get click
 * listeners told apart by an index from 0 to 3.
 */
package unnamed

import android.os.Bundle
import android.widget.TableRow
import androidx.fragment.app.activityViewModels
import com.facebook.shimmer.ShimmerFrameLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PageInfoFragment: ViewBindingFragment<LayoutBinding>() {
    @Inject
    lateinit var storage: StorageProvider

    override val inflater: BindingInflater = BindingInflater(0, PageInfoInflate, 17)

    /**
     * Scoped to the hosting activity, so the document state flow is the same instance that other
     * fragments of that activity see.
     */
    private val viewModel: DocumentSyncViewModel by activityViewModels()

    override val isExpandable: Boolean
        get() = false
    override val isFullWidth: Boolean
        get() = false
    override val isFullHeight: Boolean
        get() = false

    override fun bindView(dialog: Dialog2, binding: LayoutBinding, savedInstanceState: Bundle?) {
        val content = binding.content
        // The storage operations are passed as bound method references, so the adapter calls the
        // injected storage instance directly whenever it needs thumbnail data.
        val thumbnails = ThumbnailAdapter(
            content.ivLeft,
            content.ivRight,
            content.shimmerLeft as ShimmerFrameLayout,
            content.shimmerRight as ShimmerFrameLayout,
            content.layoutLeft,
            content.layoutRight,
            storage::updateInfo,
            storage::processAsync,
            storage::getProcessed,
            0.0f
        )

        FlowUtils.collectIn(
            viewModel.documentStateFlow,
            this,
            PageInfoStateCollector(this, binding, thumbnails, 1)
        )

        (content.tableBookmark as TableRow).setOnClickListener(PageInfoRowClickListener(this, dialog, 0))
        (content.tableDocumentInfo as TableRow).setOnClickListener(PageInfoRowClickListener(this, dialog, 1))
        (content.tableFindSimilar as TableRow).setOnClickListener(PageInfoRowClickListener(this, dialog, 2))
        (content.tableMetadata as TableRow).setOnClickListener(PageInfoRowClickListener(this, dialog, 3))
    }
}
