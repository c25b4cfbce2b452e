/*
 * A FlowSink that wraps downstream and, for each emitted value, applies the transformation chosen
 * by stage. It then passes the result on or drops the value. Stages compute differences of pairs,
 * filter out empty lists, nulls, non-positive counts and non-marker values, and derive flags from
 * lists and Page OCR content. Other stages copy Documents or unwrap a StoreState. Any stage
 * outside 0 to 13, including the 14 set by the secondary constructor, filters a Set through
 * WorkflowVisibilityStore.filterWorkflows.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import java.util.concurrent.atomic.AtomicBoolean

class TransformingCollector(
    val downstream: FlowSink<Any?>,
    val stage: Int
) : FlowSink<Any?> {

    // Builds the stage-14 collector; the store argument is not used.
    constructor(downstream: FlowSink<Any?>, store: WorkflowVisibilityStore) : this(downstream, 14)

    override suspend fun emit(value: Any?) {
        when (stage) {
            13 -> {
                val pair = value as ValuePair<*, *>
                val start: Int = (pair.first as Number).toInt()
                // Emits second minus first; a pair (3, 10) gives 7. Stage 12 does the same.
                downstream.emit((pair.second as Number).toInt() - start)
            }

            12 -> {
                val pair = value as ValuePair<*, *>
                val start: Int = (pair.first as Number).toInt()
                downstream.emit((pair.second as Number).toInt() - start)
            }

            11 -> {
                // Empty lists are dropped and non-empty lists pass through unchanged.
                if (!(value as List<*>).isEmpty()) {
                    downstream.emit(value)
                }
            }

            10 -> {
                // Emits whatever CollectionUtils.elementOrNull picks from the map's values, or 0
                // when it gives null.
                val integer = CollectionUtils.elementOrNull((value as Map<*, *>).values) as Int?
                downstream.emit(integer ?: 0)
            }

            9 -> {
                val page: Page = value as Page
                // The two flags differ only for zero-length content, which yields (true, false);
                // null content yields (false, false).
                val hasContent = page.getOcrInfo().getContent() != null
                val content: String? = page.getOcrInfo().getContent()
                downstream.emit(ValuePair(hasContent, !(content == null || content.length == 0)))
            }

            8, 7 -> {
                // Stages 8 and 7 both emit true for an empty list and false otherwise.
                downstream.emit((value as List<*>).isEmpty())
            }

            6 -> {
                val pair = value as ValuePair<*, *>
                val reference = pair.first as List<*>
                val items = pair.second as List<*>
                var outOfOrder = false
                // For more than 100 items, flags whether the derived values are not in ascending order
                if (items.size > 100) {
                    // The sequence is built from items and a lookup over reference, then filtered
                    // by ItemPredicate before comparing neighbours; with 100 items or fewer the
                    // flag stays false.
                    val sequence: ItemSequence = SequenceOps.transform(ListSource(items, 1), ListLookup(reference, 12))
                    val filtered = FilteredSequence(sequence, true, ItemPredicate.INSTANCE)
                    val iterator = FilteredIterator(filtered)
                    if (iterator.hasNext()) {
                        var previous = iterator.next() as Comparable<Any?>
                        while (iterator.hasNext()) {
                            val current = iterator.next() as Comparable<Any?>
                            // Stops at the first descending neighbour pair; values 1, 3, 2 set the
                            // flag at 3 > 2.
                            if (previous.compareTo(current) > 0) {
                                outOfOrder = true
                                break
                            }
                            previous = current
                        }
                    }
                }
                // The original items are emitted unchanged, with the flag wrapped in an
                // AtomicBoolean.
                downstream.emit(ValuePair(items, AtomicBoolean(outOfOrder)))
            }

            5 -> {
                if (value != null) {
                    downstream.emit(value)
                }
            }

            4 -> {
                val count: Int = (value as Number).toInt()
                // Zero and negative counts are dropped, and positive values pass on as they came.
                if (count > 0) {
                    downstream.emit(value)
                }
            }

            3 -> {
                val count: Int = (value as Number).toInt()
                // Emits true only for a positive count; 0 and negatives give false.
                downstream.emit(count > 0)
            }

            2 -> {
                val document: Document? = value as Document?
                downstream.emit(document?.copyAll())
            }

            1 -> {
                // A FailedState rethrows its cause into the collector and a DataState emits its
                // value. Initial or invalid states raise an error, and any other state goes to
                // Assertions3.unreachable.
                val state = value as StoreState
                when (state) {
                    is FailedState -> throw state.cause
                    is DataState -> downstream.emit(state.value)
                    else -> {
                        if (state is InitialState || state is InvalidState) {
                            CoroutineErrors.raise("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        } else {
                            Assertions3.unreachable()
                        }
                    }
                }
            }

            0 -> {
                // Any value that is not a PresenceMarker is skipped without emitting.
                if (value !is PresenceMarker) {
                    return
                }
                downstream.emit(value)
            }

            else -> {
                // Serves stage 14 and every unlisted stage; the value must be a Set.
                val files = WorkflowVisibilityStore.filterWorkflows(value as Set<*>)
                downstream.emit(files)
            }
        }
    }
}
