/*
 * Adapts one FlowCollector to several flow transforms chosen by an integer mode. On each emit, the
 * stored source and delegate are cast to the types that mode expects, and a mapped, filtered or
 * side-effected value is forwarded downstream. The modes pick a page layout, stop on a predicate,
 * run a callback before forwarding, narrow stored tags to those a document list uses, size a page,
 * match a share identifier, and add a view's vertical margins. Any other mode hands the value and
 * source to a WorkBlockHandler. The file-level suppression lets the code reach the internal
 * AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import android.view.ViewGroup
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.Pair

class FilteredCollector : FlowCollector<Any?> {

    val delegate: Any?
    val source: Any?
    val mode: Int

    /**
     * Predicate constructor: mode is fixed at 1, so source is invoked on each value as a filter.
     */
    constructor(
        source: RealmCountCoroutine,
        delegate: FlowCollector<Any?>,
    ) {
        this.mode = 1
        this.source = source
        this.delegate = delegate
    }

    /**
     * Nothing checks that delegate and source fit the given mode, so a mismatch only shows up as a
     * ClassCastException on the first emit.
     */
    constructor(
        delegate: Any?,
        source: Any?,
        mode: Int,
    ) {
        this.mode = mode
        this.delegate = delegate
        this.source = source
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Two cases fall back to a default PreviewLayoutInfo: a null document, or no page
                // whose bounds parse into layout info, because minByOrNull then gives null.
                val document = value as Document?

                // Picks the page size with the smallest width/height ratio
                val info = document?.let { doc ->
                    val results = source as DocumentSyncViewModel

                    doc.pages.map { page ->
                        (results.store as DestinationStore).getPageCacheFile(page)
                    }.map {
                        // Each cache file's decoded bounds become a "width:height" string, such as
                        // "1200:1600". Strings for which toPreviewLayoutInfo returns null are
                        // dropped by mapNotNull.
                        BitmapUtils.decodeBounds(it).run {
                            "$outWidth:$outHeight"
                        }
                    }.mapNotNull {
                        it.toPreviewLayoutInfo()
                    }.minByOrNull {
                        it.width / it.height
                    }
                } ?: PreviewLayoutInfo()


                (delegate as FlowCollector<Any?>).emit(info)
            }

            1 -> {
                val source = source as RealmCountCoroutine

                // The first value the predicate rejects is not forwarded, and throwing
                // AbortFlowException tagged with this collector stops the upstream, so later
                // values are not forwarded either.
                if (!source(value)) throw AbortFlowException(this)

                (delegate as FlowCollector<Any?>).emit(value)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = delegate as FlowCollector<Any?>

                // The callback suspends until it completes, so downstream receives each value only
                // after its side effect has run.
                @Suppress("UNCHECKED_CAST")
                (source as suspend (Any?) -> Unit)(value)

                collector.emit(value)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val name = value as List<Document>

                // Tag ids from every document are flattened and deduplicated. An empty list, or
                // documents with no tags, yields an empty key set, so the filter below emits an
                // empty list.
                val someTagIds = name.map { item -> item.tags.map { it.id }
                }.flatten().toHashSet().let {
                    MetadataKeySet(it)
                }

                // This returns all the tags
                val allTags = (source as HistoryFragment).storage.load()

                // this fetches just relevant tags
                val relevantTags = allTags.filter { y ->
                    someTagIds.keys.contains(y.id)
                }

                (delegate as FlowCollector<Any?>).emit(relevantTags)
            }

            4 -> {
                val data = value as Page

                val results = source as PageSyncManager

                val size = results.computeImageSize(data)

                (delegate as FlowCollector<Any?>).emit(size)
            }

            5 -> {
                value as Pair

                // A pair is forwarded only when its first element equals the fragment's
                // "shareIdentifier" argument. With no arguments the comparison is against null,
                // which a String never equals, so nothing is emitted.
                if (value.first as String == (source as PreviewConfirmationFragment).arguments?.getString("shareIdentifier")) (delegate as FlowCollector<Any?>).emit(
                    value,
                )
            }

            6 -> {
                val view = source as View
                val margin = (value as Number).toInt()

                // Layout params that are not MarginLayoutParams count as zero margins. For
                // example, value 8 with margins 4 and 6 emits 18.
                val topMargin =
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                val bottomMargin =
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

                (delegate as FlowCollector<Any?>).emit(margin + topMargin + bottomMargin)
            }

            else -> {

                (delegate as WorkBlockHandler).handle((source as WorkBlock), (value as Result2))
            }
        }
    }
}
