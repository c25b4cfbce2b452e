/*
 * A resumable state machine that converts stored pages into app pages for a Location. Lists of 50
 * or fewer pages are converted inline. Longer lists are split into windows of 50, converted
 * concurrently through asyncEach in the saved scope, and the awaited chunk results are flattened
 * back into a single list.
 */
package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.realm.RealmPage
import com.rb.rocketbook.store.model.room.RoomPage
import kotlin.coroutines.Continuation

class PageListConversionCoroutine(
    private val pages: List<*>,
    private val location: Location,
    completion: Continuation?,
    private val mode: Int
): SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    private var label = 0
    private var scope: Any? = null

    override fun create(value: Any?, completion: Continuation): Continuation {
        // Any nonzero mode is normalized to 1 for the new instance.
        val coroutine = PageListConversionCoroutine(pages, location, completion, if (mode == 0) 0 else 1)
        coroutine.scope = value
        return coroutine
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (create(value as TaskScope?, continuation as Continuation) as PageListConversionCoroutine).invokeSuspend(
            Unit
        )
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        val scope = this.scope as TaskScope?
        val chunkResults: Any?
        // Mode 0 converts Realm pages, any other mode converts Room pages.
        when (label) {
            0 -> {
                CoroutineUtils.checkResult(result)

                // For example, a list of 50 pages is converted here directly, while a list of 51
                // takes the chunked path.
                if (pages.size <= 50) {
                    return if (mode == 0) {
                        pages.map {
                            (it as RealmPage).appObj(location)
                        }
                    } else {
                        pages.map {
                            (it as RoomPage).appObj(location)
                        }
                    }
                }

                val deferreds = AppUpdateManagerProvider.asyncEach(
                    scope,
                    CollectionUtils.windowedList(pages, 50, 50),
                    PageChunkConverter(location, null, if (mode == 0) 0 else 1)
                )
                // The scope is dropped before suspending; label 1 then resumes straight from the
                // awaited chunk results.
                this.scope = null
                label = 1
                chunkResults = DeferredUtils.awaitEach(deferreds, this)
                if (chunkResults === suspended) {
                    return suspended
                }
            }
            1 -> {
                CoroutineUtils.checkResult(result)
                // On resumption the awaited chunk results arrive as the resume value.
                chunkResults = result
            }
            else -> {
                ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        // Each chunk yields its own list, so the results are flattened into a single list.
        return IterableUtils.flattenAll(chunkResults as Iterable<*>)
    }
}
